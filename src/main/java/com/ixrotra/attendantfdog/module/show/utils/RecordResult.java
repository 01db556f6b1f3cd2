package com.ixrotra.attendantfdog.module.show.utils;

import android.content.Intent;

/**
 * Reads the record page's result: the exported video file and its thumbnail images. The intent
 * is handed on unchanged from screen to screen, so every reader sees the same extras.
 */
public class RecordResult {
    public static final String VIDEO_PATH_KEY = "path";
    public static final String IMAGE_PATHS_KEY = "thumbnail";

    private final Intent intent;

    public RecordResult(Intent intent) {
        this.intent = intent;
    }

    public String getVideoPath() {
        return intent.getStringExtra(VIDEO_PATH_KEY);
    }

    public String[] getImagePaths() {
        return intent.getStringArrayExtra(IMAGE_PATHS_KEY);
    }
}
