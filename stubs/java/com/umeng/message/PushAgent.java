// Stand-in for the Umeng push SDK's PushAgent: no push service; enable() hands the callback a device token made in this process.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    public static int appStarts;
    /** The app's handler for taps on a push notification; a run hands it a message to simulate a tap. */
    public UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengRegisterCallback callback) {
        if (UmengRegistrar.registrationId == null) {
            UmengRegistrar.registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onRegistered(UmengRegistrar.registrationId);
        }
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void onAppStart() {
        appStarts++;
    }
}
