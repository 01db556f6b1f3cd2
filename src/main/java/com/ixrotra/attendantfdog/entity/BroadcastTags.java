/*
 * Holds string keys for broadcasts and their extras; the *_TAG values share the FDOG_APP prefix,
 * while the others are plain strings without it.
 */
package com.ixrotra.attendantfdog.entity;

public class BroadcastTags {

    private static final String TAG = "FDOG_APP";

    /**
     * Joined with no separator, so the value is FDOG_APPmain_table_activity.
     */
    public static final String TABLEMAIN_TAG = TAG + "main_table_activity";

    public static final String DAIRY_FRESH_TAG = TAG + "dairy_fresh_tag";
    public static final String DAIRY_FRESH = "dairy_to_fresh";

    public static final String HOMEPAGE_FRESH_TAG = TAG + "homepage_fresh_tag";
    public static final String MYOWNDOG_FRESH_TAG = TAG + "myowndog_fresh_tag";
    public static final String SECOND_TAB_ADOPT_FRESH = "adopt_to_fresh";

    public static final String MSG_FRESH = "mgs_fresh";
    public static final String MSG_CHAT_ANIM = "mgs_chat_anim";
    public static final String LECTURE_FRESH = "lecture_fresh";

}
