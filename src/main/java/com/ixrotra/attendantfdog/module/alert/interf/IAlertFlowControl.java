/*
 * Adds to the alert search callback notifications of alert and setting changes, plus reading alert
 * tags from an Intent.
 */
package com.ixrotra.attendantfdog.module.alert.interf;

import android.content.Intent;

import java.util.List;

public interface IAlertFlowControl extends IAlertSearchCallback {

    public void onAlertChanged(String tag,int operation,int mode);
    public void onAlertSettingChanged(String tag, int operation, int mode, int subMode);
    public List<String> parseAlertTags(Intent intent);
}
