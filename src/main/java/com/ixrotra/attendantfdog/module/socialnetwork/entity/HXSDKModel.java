/*
 * Stores the chat account and four on/off chat settings in one private shared-preferences file,
 * which HXSDKHelper reads at start-up to configure the chat client and to decide whether to log in
 * again. Each getter reads the file afresh and each setter writes with commit, so the next get
 * sees a value that was just set.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat account (id and password) and the chat settings: new message notification, sound,
 * vibration and speaker. They are kept in the shared preferences, so they last between starts;
 * each setting is on until it is turned off.
 */
public class HXSDKModel {

	private static final String PREFERENCES_NAME = "hxsdk_settings";
	private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
	private static final String KEY_MSG_SOUND = "setting_msg_sound";
	private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
	private static final String KEY_MSG_SPEAKER = "setting_msg_speaker";
	private static final String KEY_HX_ID = "hx_id";
	private static final String KEY_PASSWORD = "hx_password";

	/**
	 * Opened once in the constructor with MODE_PRIVATE, and all the keys above live in it.
	 */
	private SharedPreferences preferences;

	public HXSDKModel(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean getSettingMsgNotification() {
		return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean enabled) {
		// commit writes the file before it returns, so the setting is saved by the time the call
		// ends; the four setters all work this way.
		preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, enabled).commit();
	}

	public boolean getSettingMsgSound() {
		return preferences.getBoolean(KEY_MSG_SOUND, true);
	}

	public void setSettingMsgSound(boolean enabled) {
		preferences.edit().putBoolean(KEY_MSG_SOUND, enabled).commit();
	}

	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean(KEY_MSG_VIBRATE, true);
	}

	public void setSettingMsgVibrate(boolean enabled) {
		preferences.edit().putBoolean(KEY_MSG_VIBRATE, enabled).commit();
	}

	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean(KEY_MSG_SPEAKER, true);
	}

	public void setSettingMsgSpeaker(boolean enabled) {
		preferences.edit().putBoolean(KEY_MSG_SPEAKER, enabled).commit();
	}

	public String getHXId() {
		// Stays null until setHXId stores an id, and HXSDKHelper.isLogined treats null here as not
		// logged in.
		return preferences.getString(KEY_HX_ID, null);
	}

	public void setHXId(String hxId) {
		preferences.edit().putString(KEY_HX_ID, hxId).commit();
	}

	public String getPassword() {
		return preferences.getString(KEY_PASSWORD, null);
	}

	public void setPassword(String password) {
		// A null password removes the key, so getPassword returns null again; HXSDKHelper.logout
		// does this after the server confirms logout.
		preferences.edit().putString(KEY_PASSWORD, password).commit();
	}
}
