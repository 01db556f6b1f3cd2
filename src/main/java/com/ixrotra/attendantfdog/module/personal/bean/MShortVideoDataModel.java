package com.ixrotra.attendantfdog.module.personal.bean;

public class MShortVideoDataModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
