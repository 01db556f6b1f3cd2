// Stand-in for the Qupai recorder SDK's project options.
package com.duanqu.qupai.engine.session;

/**
 * Holds the video size, frame rate and duration range set through Builder; get() builds it, and
 * any value never set stays zero.
 */
public class ProjectOptions {

    public final int videoWidth;
    public final int videoHeight;
    public final int videoFrameRate;
    public final float durationMin;
    public final float durationMax;

    private ProjectOptions(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoFrameRate = builder.videoFrameRate;
        durationMin = builder.durationMin;
        durationMax = builder.durationMax;
    }

    public static class Builder {
        private int videoWidth;
        private int videoHeight;
        private int videoFrameRate;
        private float durationMin;
        private float durationMax;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            videoFrameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            durationMin = min;
            durationMax = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
