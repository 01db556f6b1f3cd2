package com.dortaza.wick.tools;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志
 *
 */
public class LogUtil {

	private static final String TAG = "wick";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	/**
	 * The tag is the context's class name, e.g. "TabMainActivity".
	 */
	public static void debug(Context context, String message) {
		Log.d(context.getClass().getSimpleName(), message);
	}
}
