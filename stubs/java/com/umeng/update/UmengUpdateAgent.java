// Stand-in for the Umeng update SDK's UmengUpdateAgent (names as called): a check answers "no update" (status 1); calls are recorded in calls.
package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {

    public static final List<String> calls = new ArrayList<String>();
    private static UmengUpdateListener listener;

    public static void a() {
        calls.add("a()");
    }

    public static void b(boolean value) {
        calls.add("b(" + value + ")");
    }

    public static void c(boolean value) {
        calls.add("c(" + value + ")");
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void b(Context context) {
        calls.add("b(Context)");
        if (listener != null) {
            listener.onUpdateReturned(1, null);
        }
    }

    public static void a(Context context, UpdateResponse response) {
        calls.add("a(Context,UpdateResponse)");
    }
}
