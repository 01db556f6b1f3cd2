/*
 * Groups the content of one arrangement entry: lists of activities, columns, foods, news, notices
 * and short videos, plus date, week and old strings. Unlike the item classes, it does not extend
 * BRecommendData and has no view type; its lists hold the items that do. MRecommandModel carries a
 * list of these entries. Every field starts null, and each list is stored and returned by the same
 * reference, not copied.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MShortVideoDataModel;

import java.util.List;

public class MArrangeModel {
    /**
     * Any of these lists can be null when unset, so check for null before iterating.
     */
    private List<MActivityModel> activityList;
    private List<MColumnModel> columnList;
    private String date;
    private List<MFoodModel> foodList;
    private List<MNewsModel> newsList;
    private List<MNoticeModel> noticeList;
    private String old;
    /**
     * Video items use the personal module's MShortVideoDataModel rather than a type from this
     * package.
     */
    private List<MShortVideoDataModel> videoList;
    private String week;

    public List<MActivityModel> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<MActivityModel> activityList) {
        this.activityList = activityList;
    }

    public List<MColumnModel> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<MColumnModel> columnList) {
        this.columnList = columnList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MFoodModel> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<MFoodModel> foodList) {
        this.foodList = foodList;
    }

    public List<MNewsModel> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<MNewsModel> newsList) {
        this.newsList = newsList;
    }

    public List<MNoticeModel> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<MNoticeModel> noticeList) {
        this.noticeList = noticeList;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public List<MShortVideoDataModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoDataModel> videoList) {
        this.videoList = videoList;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

}
