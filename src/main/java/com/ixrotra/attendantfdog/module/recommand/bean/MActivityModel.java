/*
 * Holds one recommended activity as plain mutable fields that are filled through setters and read
 * through getters. getViewType always returns ACTIVITY, which places it among the other
 * BRecommendData items. No setter checks its input.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import java.util.List;

/**
 * 功能描述：推荐activity
 */
public class MActivityModel extends BRecommendData {
    /**
     * The value is a constant and does not depend on any field.
     */
    @Override public int getViewType() {
        return ACTIVITY;
    }

    private String subject;
    private String abstr; //摘要
    private String type;
    /**
     * Its setter and getter share the IsJoined stem (setIsJoined, isIsJoined), so rename both
     * together.
     */
    private boolean isJoined;
    /**
     * This is a primitive, so it reads 0 until setJoinNum is called.
     */
    private int joinNum;
    private String content;
    private List<String> posterList;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAbstr(String abstr) {
        this.abstr = abstr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getPosterList.
     */
    public void setPosterList(List<String> posterList) {
        this.posterList = posterList;
    }

    public String getSubject() {
        return subject;
    }

    public String getAbstr() {
        return abstr;
    }

    public String getType() {
        return type;
    }

    public boolean isIsJoined() {
        return isJoined;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPosterList() {
        return posterList;
    }
}
