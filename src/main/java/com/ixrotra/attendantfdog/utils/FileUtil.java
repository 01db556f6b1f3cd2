/*
 * Copies one file to another in 8 KB chunks. It creates the target's parent directories and
 * reports an IOException as false instead of throwing it. Both streams are closed on every path
 * through a helper that tolerates null.
 */
package com.ixrotra.attendantfdog.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 复制文件
     *
     * @return 成功返回true
     */
    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // This runs after the source is opened, so a missing source fails before any directory
            // is created. The target needs a parent path, and the mkdirs result is ignored, so
            // failure shows up when the output stream opens.
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are only logged, so closing the output still runs when closing the input fails.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
