// Stand-in for the Umeng analytics class com.umeng.a.f (names as called): sends nothing, records each call in calls.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f {

    public static final List<String> calls = new ArrayList<String>();

    public static void a(Context context) {
        calls.add("a " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        calls.add("b " + context.getClass().getSimpleName());
    }
}
