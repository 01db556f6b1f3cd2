// Stand-in for the Umeng update SDK's UmengUpdateAgent: a check answers "no update" (status 1); calls are recorded in calls.
package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {

    public static final List<String> calls = new ArrayList<String>();
    private static UmengUpdateListener listener;

    public static void setDefault() {
        calls.add("setDefault()");
    }

    public static void setUpdateOnlyWifi(boolean value) {
        calls.add("setUpdateOnlyWifi(" + value + ")");
    }

    public static void setUpdateAutoPopup(boolean value) {
        calls.add("setUpdateAutoPopup(" + value + ")");
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        calls.add("update(Context)");
        if (listener != null) {
            // Answers synchronously inside update() with a null response; the real agent checks
            // the server in the background.
            listener.onUpdateReturned(1, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        calls.add("showUpdateDialog(Context,UpdateResponse)");
    }
}
