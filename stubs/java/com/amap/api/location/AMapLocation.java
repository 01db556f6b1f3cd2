// Stand-in for the AMap location SDK's location (i() as called): getErrorCode() is 0 for a fix, else an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The code the client gives when no location has been set. */
    public static final int NO_FIX = 1;

    private final int errorCode;
    private final String i;
    private final String province;

    /** A fix; i is what i() gives. */
    public AMapLocation(double latitude, double longitude, String i, String province) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = 0;
        this.i = i;
        this.province = province;
    }

    /** No fix, with this error code. */
    public AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
        this.i = "";
        this.province = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String i() {
        return i;
    }

    public String getProvince() {
        return province;
    }
}
