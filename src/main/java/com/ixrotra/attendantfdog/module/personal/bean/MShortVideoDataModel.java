/*
 * A recommendation entry with a title that reports VIDEO as its view type through BRecommendData's
 * getViewType.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.module.recommand.bean.BRecommendData;

public class MShortVideoDataModel extends BRecommendData {
    @Override public int getViewType() {
        return VIDEO;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
