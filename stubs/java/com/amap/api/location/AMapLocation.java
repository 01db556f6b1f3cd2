// Stand-in for the AMap location SDK's location (names as called): c() is 0 for a fix, else an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The code the client gives when no location has been set. */
    public static final int NO_FIX = 1;

    private final int c;
    private final String i;
    private final String k;

    /** A fix; i and k are what i() and k() give. */
    public AMapLocation(double latitude, double longitude, String i, String k) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.c = 0;
        this.i = i;
        this.k = k;
    }

    /** No fix, with this error code. */
    public AMapLocation(int errorCode) {
        super("amap");
        this.c = errorCode;
        this.i = "";
        this.k = "";
    }

    public int c() {
        return c;
    }

    public String i() {
        return i;
    }

    public String k() {
        return k;
    }
}
