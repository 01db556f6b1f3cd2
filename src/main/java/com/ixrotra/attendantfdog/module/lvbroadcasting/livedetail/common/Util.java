/*
 * Treats a URI string as local when Uri.parse finds no scheme, as in "/sdcard/a.jpg", or finds the
 * scheme "file".
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.common;

import android.net.Uri;

public class Util {
    public static boolean isLocalUri(String uri) {
        return getScheme2(uri) == null || "file".equals(getScheme2(uri));
    }

    public static String getScheme2(String uri) {
        return Uri.parse(uri).getScheme();
    }
}
