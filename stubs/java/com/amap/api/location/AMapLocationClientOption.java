// Stand-in for the AMap location SDK's client options (names as called): keeps each call in calls.
package com.amap.api.location;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving }

    public final List<String> calls = new ArrayList<String>();

    /**
     * This stub only records the call; the SDK's setLocationMode also sets the mode the client
     * uses.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        calls.add("setLocationMode " + mode);
        return this;
    }

    public AMapLocationClientOption a(boolean value) {
        calls.add("a " + value);
        return this;
    }

    public AMapLocationClientOption a(long value) {
        calls.add("a " + value + "L");
        return this;
    }

    public AMapLocationClientOption b(boolean value) {
        calls.add("b " + value);
        return this;
    }

    public AMapLocationClientOption c(boolean value) {
        calls.add("c " + value);
        return this;
    }
}
