// Stand-in for the AMap location SDK's client: startLocation() answers on the main thread with the location set by setLocation, or with no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation location;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public AMapLocationClientOption option;
    public int starts;
    public boolean destroyed;
    private AMapLocationListener listener;

    /** The location every client answers with from now on; null for no fix. */
    public static void setLocation(AMapLocation fix) {
        location = fix;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        starts++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(location != null ? location : new AMapLocation(AMapLocation.NO_FIX));
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
