package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

public class MBookModel {
    private String id;
    private String title;
    private String thumbnail;
    private String tag;
    private String locationDesc;
    private String status;
    private int bookCount;
    private long timeInSeconds;
    private boolean isBooked;
    private MMemberModel anchor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public long getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(long timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean booked) {
        this.isBooked = booked;
    }

    public MMemberModel getAnchor() {
        return anchor;
    }

    public void setAnchor(MMemberModel anchor) {
        this.anchor = anchor;
    }
}
