/*
 * Static helpers that report whether external storage is mounted, its root path and its free
 * space, and the system root path.
 */
package com.ixrotra.attendantfdog.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {

    private SDCardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Four blocks are held back: with 4096-byte blocks and 1004 free, the result is 1000 x 4096 =
     * 4096000 bytes. It returns 0 when storage is not mounted, and goes below zero when fewer than
     * four blocks are free.
     */
    public static long getSdCardAvailableSize() {
        long size = 0L;
        if (isSdCardMounted()) {
            StatFs sf = new StatFs(getSdCardPath());
            long availCount = sf.getAvailableBlocks() - 4L;
            size = sf.getBlockSize() * availCount;
        }
        return size;
    }

    /**
     * Measures the SD card when the path starts with its root, otherwise the internal data
     * partition. It does not check that the card is mounted, and keeps the same four-block
     * reserve.
     */
    public static long getPathAvailableSize(String filePath) {
        String path = Environment.getDataDirectory().getAbsolutePath();
        if (filePath.startsWith(getSdCardPath())) {
            path = getSdCardPath();
        }
        StatFs sf = new StatFs(path);
        long availCount = sf.getAvailableBlocks() - 4L;
        return availCount * sf.getBlockSize();
    }

    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
