// Stand-in for the Qupai recorder SDK's recording session settings.
package com.duanqu.qupai.engine.session;

/**
 * Gathers recording session settings (watermark, camera facing, beauty level and switch, movie and
 * thumbnail export options) through a chained Builder; build() copies the builder's fields, so
 * later setter calls leave built objects unchanged.
 */
public class VideoSessionCreateInfo {

    public final String waterMarkPath;
    public final int waterMarkPosition;
    public final int cameraFacing;
    public final int beautyProgress;
    public final boolean beautySkinOn;
    public final MovieExportOptions movieExportOptions;
    public final ThumbnailExportOptions thumbnailExportOptions;

    private VideoSessionCreateInfo(Builder builder) {
        waterMarkPath = builder.waterMarkPath;
        waterMarkPosition = builder.waterMarkPosition;
        cameraFacing = builder.cameraFacing;
        beautyProgress = builder.beautyProgress;
        beautySkinOn = builder.beautySkinOn;
        movieExportOptions = builder.movieExportOptions;
        thumbnailExportOptions = builder.thumbnailExportOptions;
    }

    public static class Builder {
        private String waterMarkPath;
        private int waterMarkPosition;
        private int cameraFacing;
        private int beautyProgress;
        private boolean beautySkinOn;
        private MovieExportOptions movieExportOptions;
        private ThumbnailExportOptions thumbnailExportOptions;

        public Builder setWaterMarkPath(String path) {
            waterMarkPath = path;
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            waterMarkPosition = position;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            cameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            beautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            thumbnailExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
