/*
 * Bean with getters and setters for a period record: a name, a length in days, days passed, notice
 * fields, a picture string and an MperiodDesc description. No method checks or links the values;
 * for example, passdays is not bounded by periodDays.
 */
package com.ixrotra.attendantfdog.homepage.entity;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MDogPeriod extends MBaseModel {

    /**
     * A drawable resource id, not image data. It defaults to paopao_00 until setBackgroup replaces
     * it.
     */
    private int backgroup = R.drawable.paopao_00;
    private String pic;
    private int alertId;
    private String noticePoint;
    /**
     * Held by reference; the setter stores the given object as it is.
     */
    private MperiodDesc periodDesc;
    private String noticeSubType;
    private String noticeType;
    private String periodName;
    private int periodDays;
    private int passdays;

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

    public void setAlertId(int alertId) {
        this.alertId = alertId;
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
