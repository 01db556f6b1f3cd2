// Stand-in for the Umeng analytics SDK's MobclickAgent: sends nothing, records each call in calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public static final List<String> calls = new ArrayList<String>();

    public static void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        calls.add("openActivityDurationTrack " + track);
    }

    public static void updateOnlineConfig(Context context) {
        // Only records the context's class name, where the real call fetches the app's online
        // parameters from Umeng's servers.
        calls.add("updateOnlineConfig " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        calls.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        calls.add("onPageEnd " + page);
    }
}
