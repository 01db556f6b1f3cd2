/*
 * Finds the class name of the activity on top of the front task through ActivityManager.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtils {

	/**
	 * 最上面的界面的类名, 取不到时为 ""
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first, frontmost task is asked for; from API 21, getRunningTasks may return
		// only the app's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getClassName();
		}
		return "";
	}
}
