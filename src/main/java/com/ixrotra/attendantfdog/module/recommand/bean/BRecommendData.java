/*
 * Base type for the recommendation items: each subclass returns a fixed integer from getViewType,
 * so code holding a mixed list can tell the item kinds apart.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

public abstract class BRecommendData {

    /**
     * The kinds run as distinct consecutive values from 0 to 10, so a new kind should take the
     * next free value.
     */
    public static final int WEATHER = 0;

    public static final int PERIOD_TITLE = 1;

    public static final int PERIOD = 2;

    public static final int ARRANGE_TITLE = 3;

    public static final int NOTICE = 4;

    public static final int VIDEO = 5;

    public static final int NEWS = 6;

    public static final int FOOD = 7;

    public static final int ACTIVITY = 8;

    public static final int COLUMN = 9;

    public static final int HINT = 10;

    public abstract int getViewType();

}
