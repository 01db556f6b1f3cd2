/*
 * A process-wide store of which guides have already been shown, kept as boolean flags in the
 * private preferences file "guide". Callers ask shouldShowGuide with a key and call markGuideShown
 * once it is displayed.
 */
package com.ixrotra.attendantfdog.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录各个引导提示是否已经显示过, 每个引导只显示一次
 */
public class GuideStore {

    private static final String PREFS_NAME = "guide";

    private static GuideStore instance;

    private SharedPreferences prefs;

    private GuideStore(Context context) {
        // Using the application context keeps the singleton from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances; the context of
     * the first call is the one used.
     */
    public static synchronized GuideStore getInstance(Context context) {
        if (instance == null) {
            instance = new GuideStore(context);
        }
        return instance;
    }

    /**
     * 引导还没显示过时返回true
     */
    public boolean shouldShowGuide(String guideKey) {
        // A key never written reads as false, so an unknown key returns true.
        return !prefs.getBoolean(guideKey, false);
    }

    public void markGuideShown(String guideKey) {
        // commit() writes synchronously, so the flag is on disk before this returns; once set, no
        // method here clears it.
        prefs.edit().putBoolean(guideKey, true).commit();
    }
}
