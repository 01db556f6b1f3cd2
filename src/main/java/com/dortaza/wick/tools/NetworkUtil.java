/*
 * Reports the active connection as one of three strings, "wifi", "mobile" or "unknown", by asking
 * ConnectivityManager for the active network.
 */
package com.dortaza.wick.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 *
 */
public class NetworkUtil {

	/**
	 * 当前网络类型: "wifi", 其他连接为 "mobile", 没有连接时 "unknown"
	 */
	public static String checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as no connection.
		if (info == null || !info.isConnected()) {
			return "unknown";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
