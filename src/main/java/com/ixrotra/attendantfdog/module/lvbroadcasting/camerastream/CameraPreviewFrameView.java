/*
 * A GLSurfaceView whose renderer only clears each frame to opaque black, so it draws no picture of
 * its own. Touches go first to a scale detector, which keeps a running zoom level and reports it,
 * then to a tap detector. Both forward to the Listener given by setListener, and nothing is
 * reported while that is null.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview surface of the broadcast screen. It passes taps (focus) and pinches (zoom)
 * to its Listener, and reports when its GL surface has been created.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        /**
         * factor runs from 0 (no zoom) to 1 (full zoom).
         */
        boolean onZoomScale(float factor);

        void onSurfaceCreatedHook(String msg, int err);
    }

    private Listener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Running zoom level, kept within 0 to 1 and carried across pinches; it starts at 0 each time
     * the view is built.
     */
    private float zoomFactor = 0f;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step adds the detector's change in span ratio. From 0.3, a step with scale
                // factor 1.2 gives 0.5; from 0.1, a factor of 0.8 gives -0.1, which is clamped to
                // 0.
                zoomFactor = Math.max(0f, Math.min(1f, zoomFactor + detector.getScaleFactor() - 1f));
                if (listener != null) {
                    listener.onZoomScale(zoomFactor);
                }
                // The scale step has been taken into zoomFactor, so the next factor starts from here.
                return true;
            }
        });
        // Must come before setRenderer, because GLSurfaceView rejects a version change once a
        // renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                if (listener != null) {
                    // Runs on the renderer thread, not the UI thread, and passes the GL error
                    // state right after the clear color is set.
                    listener.onSurfaceCreatedHook("onSurfaceCreated", GLES20.glGetError());
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        // setRenderMode is only allowed after setRenderer; with WHEN_DIRTY a frame is drawn only
        // on request or on a surface change.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
