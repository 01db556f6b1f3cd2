// Stand-in for the Pili player SDK's PLVideoView: plays nothing; it records the path and reports prepared, then completion, once per path set.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_PAVED_PARENT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options;
    private String videoPath;
    private boolean prepared;
    private boolean playing;
    private long position;
    private int displayAspectRatio;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnCompletionListener completionListener;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public AVOptions getAVOptions() {
        return options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        position = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * This setter and the next four drop their listener, so no info, error, buffering, seek or
     * size events ever arrive; the SDK view keeps each listener and calls it.
     */
    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    /** The first start after a path is set reports prepared and, the source being empty, completion. */
    @Override
    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        if (prepared) {
            return;
        }
        prepared = true;
        final String path = videoPath;
        // No media is read: prepared and then completion arrive on a later main-loop turn. The SDK
        // view decodes the path and reports completion only when playback ends.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!path.equals(videoPath)) {
                    return;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(player);
                }
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public long getDuration() {
        // This is fixed at 0 in this stub, while the SDK reports the length of the media.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long pos) {
        position = pos;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }
}
