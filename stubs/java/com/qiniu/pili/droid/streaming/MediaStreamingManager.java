// Stand-in for the Pili streaming SDK's MediaStreamingManager: no camera and nothing sent; it reports states as a device would and records them in states.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaStreamingManager {

    public final List<StreamingState> states = new CopyOnWriteArrayList<StreamingState>();
    public AVCodecType codecType;
    public CameraStreamingSetting cameraSetting;
    public MicrophoneStreamingSetting microphoneSetting;
    public StreamingProfile profile;
    public CameraStreamingSetting.VIDEO_FILTER_TYPE videoFilter;
    public boolean muted;
    public boolean lightOn;
    public boolean destroyed;
    private final GLSurfaceView preview;
    private StreamingStateChangedListener stateListener;
    private boolean prepared;
    private boolean ready;
    private boolean streaming;
    private int cameraId;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType codecType) {
        this.preview = preview;
        this.codecType = codecType;
    }

    /**
     * The watermark argument is ignored in this stub, while the SDK applies it to the stream.
     */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                           WatermarkSetting watermark, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.microphoneSetting = microphone;
        this.profile = profile;
        this.cameraId = camera.getReqCameraId();
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * This setter and the next three drop their callback, so no surface, session, status or audio
     * calls are ever made; the SDK keeps each one.
     */
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    /** Opens the (absent) camera: PREPARING, then READY. */
    public boolean resume() {
        if (!prepared || destroyed) {
            return false;
        }
        // Both states are reported before resume returns, with no camera opened. The SDK reports
        // them as the camera actually opens.
        report(StreamingState.PREPARING, null);
        ready = true;
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        ready = false;
        streaming = false;
    }

    public void destroy() {
        pause();
        destroyed = true;
    }

    /** CONNECTING, then STREAMING; false before READY. */
    public boolean startStreaming() {
        if (!ready) {
            return false;
        }
        // Nothing connects to the stream's address, so STREAMING follows at once.
        report(StreamingState.CONNECTING, null);
        streaming = true;
        report(StreamingState.STREAMING, null);
        return true;
    }

    /** SHUTDOWN; false when not streaming. */
    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void updateEncodingType(AVCodecType codecType) {
        this.codecType = codecType;
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        report(StreamingState.CAMERA_SWITCHED, Integer.valueOf(cameraId));
        return true;
    }

    public boolean turnLightOn() {
        lightOn = true;
        return true;
    }

    public boolean turnLightOff() {
        lightOn = false;
        return true;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE filter) {
        videoFilter = filter;
    }

    /** The camera has no zoom. */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public void setFocusAreaIndicator(ViewGroup layout, View indicator) {
    }

    /** Hands back a blank frame of the asked size (the preview's size for 0). */
    public void captureFrame(int width, int height, FrameCapturedCallback callback) {
        // A blank bitmap is handed back at once, while the SDK captures the current camera frame.
        int w = width > 0 ? width : preview.getWidth();
        int h = height > 0 ? height : preview.getHeight();
        callback.onFrameCaptured(Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888));
    }

    private void report(StreamingState state, Object extra) {
        states.add(state);
        if (stateListener != null) {
            stateListener.onStateChanged(state, extra);
        }
    }
}
