package com.ixrotra.attendantfdog.module.square.bean;

import java.util.List;

/**
 * A memorial day of the dog. passDays is negative while the day is still to come; systemId is not
 * 0 for a memorial the system proposes, which is not added until the member adds it.
 */
public class MMemorial {

    private int id;
    private int systemId;
    private String title;
    private String memorialDate;
    private String passDays;
    private String content;
    private List<String> picList;
    private boolean isAdded;
    private boolean isOwner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSystemId() {
        return systemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemorialDate() {
        return memorialDate;
    }

    public String getPassDays() {
        return passDays;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }
}
