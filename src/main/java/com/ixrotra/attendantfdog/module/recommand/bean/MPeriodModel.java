/*
 * Holds one recommended period item as mutable fields with setters and getters. getViewType always
 * returns PERIOD. The fields cover two ids, a day count, a start-day value, strings for title,
 * point, notice type and type, and a creation date kept as text. Nothing here derives one value
 * from another or checks ranges.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

/**
 * 功能描述：推荐Period
 */
public class MPeriodModel extends BRecommendData {
    @Override public int getViewType() {
        return PERIOD;
    }

    private String noticePoint;
    private String noticeType;
    /**
     * This and participateId below are independent ints, and both read 0 until set.
     */
    private int id; //周期活动id
    private int participateId; //参与周期活动id
    /**
     * No check ties startDays to totalDays, so callers must not assume startDays is at most
     * totalDays.
     */
    private int totalDays;
    private String noticeTitle;
    private int startDays;
    /**
     * This is a string stored as given, separate from the PERIOD view type.
     */
    private String type;
    /**
     * This is kept as a String here, while MNoticeModel holds its createTime as an int.
     */
    private String createDate;

    public void setNoticePoint(String noticePoint) {
        this.noticePoint = noticePoint;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParticipateId(int participateId) {
        this.participateId = participateId;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setStartDays(int startDays) {
        this.startDays = startDays;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getNoticePoint() {
        return noticePoint;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public int getId() {
        return id;
    }

    public int getParticipateId() {
        return participateId;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getStartDays() {
        return startDays;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }
}
