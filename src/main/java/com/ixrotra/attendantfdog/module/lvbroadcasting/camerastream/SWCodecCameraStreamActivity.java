/*
 * Sets up camera streaming with software video and audio encoding on top of StreamingBaseActivity.
 * onCreate binds the preview layout and surface view, builds a watermark from the launcher icon,
 * and creates a MediaStreamingManager. It then prepares the manager with the settings held by the
 * base class, registers the activity for each streaming callback, and sets up focus indication.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.os.Bundle;

import com.ixrotra.attendantfdog.R;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class SWCodecCameraStreamActivity extends StreamingBaseActivity {

    private static final String TAG = "SWCodecCameraStreaming";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Configure the camera preview
         */
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);
        final CameraPreviewFrameView cameraPreviewFrameView =
                (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        // Passing this means the activity must implement the preview view's listener type, so
        // preview events reach the activity directly.
        cameraPreviewFrameView.setListener(this);

        // The launcher icon is drawn in the bottom-left corner at medium size, and the last
        // argument is passed through unchanged to WatermarkSetting.
        WatermarkSetting watermarkSetting = new WatermarkSetting(this, R.drawable.ic_launcher_fdog, WatermarkSetting.WATERMARK_LOCATION.SOUTH_WEST,
                WatermarkSetting.WATERMARK_SIZE.MEDIUM, 100);

        /**
         * Create the streaming manager and set listeners
         */
        streamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // Listeners are registered after prepare. setupFocusIndicator runs last, once the manager is
        // prepared and every callback is set.
        streamingManager.prepare(cameraSetting, microphoneSetting, watermarkSetting, streamingProfile);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setSurfaceTextureCallback(this);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setAudioSourceCallback(this);

        setupFocusIndicator();
    }

    @Override
    public void onCloseMessage() {
      // Nothing to do for this activity.
    }
}
