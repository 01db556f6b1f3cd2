/*
 * Carries the fields of one course or notice entry on top of MBaseModel, with a getter and setter
 * for each field and no behavior. finishDate is kept as a string rather than a date type, so it is
 * not parsed or checked here. MGetPersonInfoResp holds a list of these as its finished list.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MCourse extends MBaseModel {
    private String noticeClassType;
    /**
     * alertId and participateId are ints that default to 0 when never set, so here a 0 cannot be
     * told apart from an unset value.
     */
    private int alertId;
    private String contentType;
    private String exeNotice;
    /**
     * Stored as text exactly as given, with no format check.
     */
    private String finishDate;
    private String leftPic;
    private String noticePoint;
    private String noticeSubType;
    private String noticeTitle;
    private int participateId;

    public String getNoticeClassType() {
        return noticeClassType;
    }

    public void setNoticeClassType(String noticeClassType) {
        this.noticeClassType = noticeClassType;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getExeNotice() {
        return exeNotice;
    }

    public void setExeNotice(String exeNotice) {
        this.exeNotice = exeNotice;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getLeftPic() {
        return leftPic;
    }

    public void setLeftPic(String leftPic) {
        this.leftPic = leftPic;
    }

    public String getNoticePoint() {
        return noticePoint;
    }

    public void setNoticePoint(String noticePoint) {
        this.noticePoint = noticePoint;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public int getParticipateId() {
        return participateId;
    }

    public void setParticipateId(int participateId) {
        this.participateId = participateId;
    }
}
