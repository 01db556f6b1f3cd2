/*
 * Marker item with no fields, whose only role is to return PERIOD_TITLE from getViewType.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

/**
 * 功能描述：推荐period title
 */
public class MPeriodTitle extends BRecommendData {
    @Override
    public int getViewType() {
        return PERIOD_TITLE;
    }
}
