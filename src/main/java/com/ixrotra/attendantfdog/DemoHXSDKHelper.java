/*
 * Extends the chat helper with a list of activities, newest first.
 */
package com.ixrotra.attendantfdog;

import android.app.Activity;

import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的聊天帮助类, 另外记录正在显示的聊天界面
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public void pushActivity(Activity activity) {
		// A repeated push is ignored, so each activity appears once and keeps its earlier place.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
