/*
 * Period entry extending MBaseModel. It holds a name, a picture, day counts, notice details, an
 * alert id and a drawable resource id for its background. The class has only getters and setters.
 * periodDays and passdays are independent ints that start at 0, and no code here links one to the
 * other.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MDogPeriod extends MBaseModel {

    /**
     * Nested MperiodDesc object; it is null until setPeriodDesc is called.
     */
    private MperiodDesc periodDesc;
    private String periodName;
    private String pic;
    private int periodDays;
    private String noticeSubType;
    private int passdays;
    private String noticeType;
    /**
     * Stays 0 until setAlertId is called.
     */
    private int alertId;
    private String noticePoint;

    /**
     * Defaults to the paopao_00 drawable, so an object whose background is never set still holds a
     * usable resource id. The value is an R.drawable id, not a colour.
     */
    private int backgroup = R.drawable.paopao_00;

    public int getBackgroup() {
        return backgroup;
    }

    public void setBackgroup(int backgroup) {
        this.backgroup = backgroup;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getAlertId() {
        return alertId;
    }

    public String getNoticePoint() {
        return noticePoint;
    }

    public void setNoticePoint(String noticePoint) {
        this.noticePoint = noticePoint;
    }

    public MperiodDesc getPeriodDesc() {
        return periodDesc;
    }

    public void setPeriodDesc(MperiodDesc periodDesc) {
        this.periodDesc = periodDesc;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public int getPassdays() {
        return passdays;
    }

    public void setPassdays(int passdays) {
        this.passdays = passdays;
    }
}
