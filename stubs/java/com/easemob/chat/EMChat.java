// Stands in for the Easemob IM SDK: the SDK's entry object; here it only records that the app is ready.
package com.easemob.chat;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** The app tells the SDK that its listeners are in place. */
	public void setAppInited() {
		appInited = true;
	}
}
