/*
 * Declares the Bundle keys and the integer values an alert screen uses, with methods to restore
 * from a saved Bundle and to set or read the current MTemplateAlert under a tag. String constants
 * name keys such as the tag, status, join mode and mode, and each group of int constants below a
 * key lists values for it.
 */
package com.ixrotra.attendantfdog.module.alert.interf;

import android.os.Bundle;

import com.ixrotra.attendantfdog.entity.MTemplateAlert;

public interface IAlertSearchCallback {
    public static final String TAG_KEY = "tag";
    public static final String ALERT_CREATE_TAG = "alertCreateTag";
    public static final String ALERT_SETTINGS_TAG = "alertSettingsTag";

    public static final String OWN_TYPE_TAG = "ownTypeTag";
    public static final String GROUP_SHOW_TAG = "groupShowTag";

    public static final String STATUS_KEY = "status";
    public static final int DEFAULT_VALUE = 0;
    public static final int INVALID_VALUE = -1;

    public static final String JOIN_MODE_KEY = "joinMode";
    /**
     * Join-mode values run 0 to 3 and sub-mode values 0 to 2, so the first of each equals
     * DEFAULT_VALUE.
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH= 3;

    public static final String MODE_KEY = "mode";
    public static final int SUB_MODE_FIRST = 0;
    public static final int SUB_MODE_SECOND= 1;
    public static final int SUB_MODE_THIRD = 2;

    public static final String ALERT_KEY = "alert";


    void initFromBundle(Bundle savedInstanceState);

    void setAlert(String tag,MTemplateAlert baseAlert);

    MTemplateAlert getAlert();
}
