/*
 * Extends MIncident with string fields for an alert notice and three int status codes. It holds
 * data only, through getters and setters with no logic. Fields that read as yes/no values, such as
 * isNative, isOfficial and hasBathe, are kept as Strings, so their values stay in whatever text
 * form they were given.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

public class MAlertIncident extends MIncident {

    /** 执行中*/
    public static final int EXECUTE = 0;
    /** 已过期*/
    public static final int EXPIREXD = 1;
    /** 已完成*/
    public static final int COMPLETED = 2;

    /**
     * Stays null until set. The setter for this field is private, so outside code can only read
     * it.
     */
    private String hasAnimitation;
    private String isNative;
    private String isKnowledge;
    private String noticeClassType;
    private String isOfficial;
    private String noticeSubType;
    private String hasBathe;
    private String pics;
    private String locationDesc;
    private String geoCoordinate;
    private String templatePic;
    private String noticeTitle;

    public String getHasAnimitation() {
        return hasAnimitation;
    }

    /**
     * Private, so only code inside this class can assign hasAnimitation.
     */
    private void setHasAnimitation(String hasAnimitation) {
        this.hasAnimitation = hasAnimitation;
    }

    public String getIsNative() {
        return isNative;
    }

    /**
     * Private like the setter above, so isNative can be read from outside but not set through this
     * class.
     */
    private void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    /**
     * Like most getters here, this returns the raw String, or null when nothing was set.
     */
    public String getIsKnowledge() {
        return isKnowledge;
    }

    public void setIsKnowledge(String isKnowledge) {
        this.isKnowledge = isKnowledge;
    }

    public void setNoticeClassType(String noticeClassType) {
        this.noticeClassType = noticeClassType;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getHasBathe() {
        return hasBathe;
    }

    public void setHasBathe(String hasBathe) {
        this.hasBathe = hasBathe;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public String getGeoCoordinate() {
        return geoCoordinate;
    }

    public void setGeoCoordinate(String geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
    }

    public String getTemplatePic() {
        return templatePic;
    }

    public void setTemplatePic(String templatePic) {
        this.templatePic = templatePic;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

}
