// Stand-in for the Qupai recorder SDK's movie export options.
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a video bitrate and muxer key-value options, kept in insertion order, gathered by Builder.
 */
public class MovieExportOptions {

    public final int videoBitrate;
    public final Map<String, String> muxerOptions;

    private MovieExportOptions(Builder builder) {
        videoBitrate = builder.videoBitrate;
        muxerOptions = builder.muxerOptions;
    }

    public static class Builder {
        private int videoBitrate;
        private final Map<String, String> muxerOptions = new LinkedHashMap<String, String>();

        public Builder setVideoBitrate(int bitrate) {
            videoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
