/*
 * Holds a food entry in the recommend list: title, description and pictures. getViewType returns
 * FOOD, its view type among the list's entries.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import java.util.List;

public class MFoodModel extends BRecommendData {
    @Override public int getViewType() {
        return FOOD;
    }

    private String title;
    private String desc;
    private List<String> picList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
