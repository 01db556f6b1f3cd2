/*
 * Confirmation record for an alert, built on the base response and made Parcelable. writeToParcel
 * writes six fields, starting with the int alertId, and the Parcel constructor reads them back in
 * that same order. Subclasses write their own fields after these six, so inserting one here shifts
 * all of their data.
 */
package com.ixrotra.attendantfdog.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MConfirmAlert extends MBaseResponse implements Parcelable {

    /**
     * An int, so an unset alert id reads as 0.
     */
    private int alertId;
    private String noticePoint;
    private String noticeType;
    private String confirmDate;
    // 记录执行ID
    private String participateId;
    // 接种注册完成数据
    private String completeImmune;

    public String getCompleteImmune() {
        return completeImmune;
    }

    public void setCompleteImmune(String completeImmune) {
        this.completeImmune = completeImmune;
    }

    public String getParticipateId() {
        return participateId;
    }

    public void setParticipateId(String participateId) {
        this.participateId = participateId;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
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

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Used by subclass constructors that take no Parcel, such as MBaseAlertExecuteDetail(String,
     * String).
     */
    public MConfirmAlert() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There is no super call, so any state held by the base response is not parceled.
        dest.writeInt(alertId);
        dest.writeString(noticePoint);
        dest.writeString(noticeType);
        dest.writeString(confirmDate);
        dest.writeString(participateId);
        dest.writeString(completeImmune);
    }

    public static final Parcelable.Creator<MConfirmAlert> CREATOR = new Parcelable
            .Creator<MConfirmAlert>() {
        // Returns the base type; subclasses rely on their own CREATOR to rebuild themselves.
        public MConfirmAlert createFromParcel(Parcel source){
            return new MConfirmAlert(source);
        }
        public MConfirmAlert[] newArray(int size) {
            return new MConfirmAlert[size];
        }
    };

    /**
     * Reads the int first and then five strings, matching the write order; the base response is
     * built with its default constructor.
     */
    public MConfirmAlert(Parcel source) {
        alertId = source.readInt();
        noticePoint = source.readString();
        noticeType = source.readString();
        confirmDate = source.readString();
        participateId = source.readString();
        completeImmune = source.readString();
    }
}
