/*
 * Alert-execute detail built on the confirm-alert record: notice title, template picture, bath
 * flag, pictures, location and coordinates, plus several flags kept as strings. It is both
 * Parcelable and Serializable. Parceling writes the parent's fields first, then nine of its own in
 * a fixed order that the Parcel constructor reads back. Subclasses such as MAlertExecute append
 * their fields after these, so the order here fixes their layout as well.
 */
package com.ixrotra.attendantfdog.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MBaseAlertExecuteDetail extends MConfirmAlert implements Parcelable, Serializable {

    private String noticeTitle;
    private String templatePic;
    private String hasBathe;
    private String pics;
    private String locationDesc;
    private String noticeSubType;
    private String geoCoordinate;

    /**
     * isNative, noticeClassType, hasAnimitation and settingDate are not written to the parcel, so
     * an object rebuilt through CREATOR holds null for them.
     */
    private String isNative;
    private String isKnowledge;
    private String noticeClassType;
    private String isOfficial;
    private String hasAnimitation;
    private String settingDate;

    /**
     * Three state codes, numbered 0, 1 and 2.
     */
    public static final int EXECUTE = 0;
    public static final int EXPIREXD = 1;
    public static final int COMPLETED = 2;

    public String getHasAnimitation() {
        return hasAnimitation;
    }

    /**
     * Private setter: outside this class the field cannot be assigned through a method.
     */
    private void setHasAnimitation(String hasAnimitation) {
        this.hasAnimitation = hasAnimitation;
    }

    public String getIsNative() {
        return isNative;
    }

    /**
     * Private as well, so only this class can call it.
     */
    private void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getIsKnowledge() {
        return isKnowledge;
    }

    public void setIsKnowledge(String isKnowledge) {
        this.isKnowledge = isKnowledge;
    }

    /**
     * There is no getter for noticeClassType in this class, so this value cannot be read back
     * through a method.
     */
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

    /**
     * The parent's no-arg constructor runs first, so the inherited fields start at their defaults.
     */
    public MBaseAlertExecuteDetail(String noticeTitle, String templatePic) {
        this.noticeTitle = noticeTitle;
        this.templatePic = templatePic;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first: the parent's six values come before this class's nine,
        // and the Parcel constructor reads them in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(noticeTitle);
        dest.writeString(templatePic);
        dest.writeString(hasBathe);
        dest.writeString(pics);
        dest.writeString(locationDesc);
        dest.writeString(geoCoordinate);
        dest.writeString(noticeSubType);
        dest.writeString(isKnowledge);
        dest.writeString(isOfficial);
    }

    /**
     * Builds this exact type; a subclass needs its own CREATOR, because reading through this one
     * yields a base object and leaves the subclass's data unread.
     */
    public static final Parcelable.Creator<MBaseAlertExecuteDetail> CREATOR = new Parcelable
            .Creator<MBaseAlertExecuteDetail>() {
        public MBaseAlertExecuteDetail createFromParcel(Parcel source){
            return new MBaseAlertExecuteDetail(source);
        }
        public MBaseAlertExecuteDetail[] newArray(int size) {
            return new MBaseAlertExecuteDetail[size];
        }
    };

    /**
     * Reads field by field in the same order as writeToParcel; a mismatch would shift every later
     * string into the wrong field.
     */
    public MBaseAlertExecuteDetail(Parcel source) {
        super(source);
        noticeTitle = source.readString();
        templatePic = source.readString();
        hasBathe = source.readString();
        pics = source.readString();
        locationDesc = source.readString();
        geoCoordinate = source.readString();
        noticeSubType = source.readString();
        isKnowledge = source.readString();
        isOfficial = source.readString();
    }
}
