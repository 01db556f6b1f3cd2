/*
 * Holds one grow-history entry as plain String fields, on top of whatever MBaseResponse carries.
 * An instance is either built empty and filled through setters, or filled at once by the
 * fourteen-argument constructor. No method parses, checks or converts anything. Flags such as
 * isKnowledge, isNative and isOfficial, and the dates exeDate and finishDate, come back as exactly
 * the text that was stored, and an unset field stays null.
 */
package com.ixrotra.attendantfdog.entity;

public class MDogGrowHistory  extends MBaseResponse {
    public static final int HISTORY_NOPIC = 0;
    public static final int HISTORY_WITHPIC = 1;

    /**
     * alertId and participateId are identifiers held as Strings, so comparing them is textual, not
     * numeric: "10" and "010" are different values.
     */
    private String alertId;
    private String participateId;
    private String noticePoint;
    private String noticeTitle;
    private String exeNotice;
    private String memo;
    private String exeDate;
    private String isKnowledge;
    private String isNative;
    private String noticeClassType;
    private String isOfficial;
    private String hasAnimitation;
    /**
     * pics is one String rather than a list, so this class does no per-picture work such as the
     * trimming MNews applies to its picture list.
     */
    private String pics;

    /**
     * Like exeDate, finishDate is kept as text, so ordering entries by date means parsing it
     * outside this class.
     */
    private String finishDate;
    private String noticeSubType;

    public MDogGrowHistory() {
    }

    /**
     * Copies each of its fourteen arguments into the field of the same name without checks, so
     * null arguments leave those fields null. It takes no noticeSubType argument, so set that
     * field through setNoticeSubType.
     */
    public MDogGrowHistory(String alertId, String participateId, String noticePoint,
                           String noticeTitle, String exeNotice, String memo,
                           String exeDate, String isKnowledge, String isNative,
                           String noticeClassType, String isOfficial,
                           String hasAnimitation, String pics, String finishDate) {
        this.alertId = alertId;
        this.participateId = participateId;
        this.noticePoint = noticePoint;
        this.noticeTitle = noticeTitle;
        this.exeNotice = exeNotice;
        this.memo = memo;
        this.exeDate = exeDate;
        this.isKnowledge = isKnowledge;
        this.isNative = isNative;
        this.noticeClassType = noticeClassType;
        this.isOfficial = isOfficial;
        this.hasAnimitation = hasAnimitation;
        this.pics = pics;
        this.finishDate = finishDate;
        this.noticeSubType = noticeSubType;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getParticipateId() {
        return participateId;
    }

    public void setParticipateId(String participateId) {
        this.participateId = participateId;
    }

    public String getNoticePoint() {
        return noticePoint;
    }

    public void setNoticePoint(String noticePoint) {
        this.noticePoint = noticePoint;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getExeNotice() {
        return exeNotice;
    }

    public void setExeNotice(String exeNotice) {
        this.exeNotice = exeNotice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getExeDate() {
        return exeDate;
    }

    public void setExeDate(String exeDate) {
        this.exeDate = exeDate;
    }

    /**
     * The accessors for the isKnowledge field are named getIsKonwledge and setIsKonwledge, so
     * callers and any name-based property mapping must use that spelling.
     */
    public String getIsKonwledge() {
        return isKnowledge;
    }

    public void setIsKonwledge(String isKonwledge) {
        this.isKnowledge = isKonwledge;
    }

    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getNoticeClassType() {
        return noticeClassType;
    }

    public void setNoticeClassType(String noticeClassType) {
        this.noticeClassType = noticeClassType;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getHasAnimitation() {
        return hasAnimitation;
    }

    public void setHasAnimitation(String hasAnimitation) {
        this.hasAnimitation = hasAnimitation;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
}
