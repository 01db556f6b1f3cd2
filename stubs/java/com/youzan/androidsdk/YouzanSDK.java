// Stand-in for the Youzan shop SDK: no shop session; userLogout() is counted in logouts.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    public static int logouts;

    public static void userLogout(Context context) {
        logouts++;
    }
}
