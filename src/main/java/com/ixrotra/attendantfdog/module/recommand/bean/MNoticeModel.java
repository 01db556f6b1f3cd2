/*
 * Holds one recommended notice item as mutable fields with plain setters and getters. getViewType
 * always returns NOTICE. All numbers are primitive ints that read 0 until set, and nothing here
 * converts or checks them.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

/**
 * 功能描述：推荐notice
 */
public class MNoticeModel extends BRecommendData {
    @Override public int getViewType() {
        return NOTICE;
    }

    private String noticeName;
    private int remainDays; //剩余天数
    /**
     * This is an int count, and nothing bounds it against remainDays or any other field.
     */
    private int finishedTimes; //完成度
    /**
     * id and participateId are two separate integers; setting one leaves the other unchanged.
     */
    private int id;
    private int participateId;
    private String type;
    /**
     * This is held as an int, so it carries whatever integer is given; no date conversion happens
     * here.
     */
    private int createTime; //参与时间

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setFinishedTimes(int finishedTimes) {
        this.finishedTimes = finishedTimes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParticipateId(int participateId) {
        this.participateId = participateId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getFinishedTimes() {
        return finishedTimes;
    }

    public int getId() {
        return id;
    }

    public int getParticipateId() {
        return participateId;
    }

    public String getType() {
        return type;
    }

    public int getCreateTime() {
        return createTime;
    }
}
