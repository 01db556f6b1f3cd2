// Stand-in for the Qupai recorder SDK's QupaiManager: hands out the one QupaiService.
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {

    private static QupaiService service;

    public static synchronized QupaiService getQupaiService(Context context) {
        if (service == null) {
            service = new QupaiService();
        }
        return service;
    }
}
