// Stand-in for the Qupai recorder SDK's thumbnail export options.
package com.duanqu.qupai.engine.session;

/**
 * Holds a thumbnail count that Builder sets.
 */
public class ThumbnailExportOptions {

    public final int count;

    private ThumbnailExportOptions(int count) {
        this.count = count;
    }

    public static class Builder {
        private int count;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions(count);
        }
    }
}
