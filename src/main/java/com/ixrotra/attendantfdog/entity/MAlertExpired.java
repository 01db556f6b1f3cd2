/*
 * Alert detail that adds a deadline string and an overdue day count and can travel in a Parcel.
 * writeToParcel writes the superclass fields first, then deadline, then overdueDays. The Parcel
 * constructor reads them back in exactly that order, so a field added on one side must be added at
 * the same spot on the other.
 */
package com.ixrotra.attendantfdog.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alert whose deadline has passed.
 */
public class MAlertExpired extends MBaseAlertExecuteDetail implements Parcelable {

    private String deadline;
    private int overdueDays;

    public String getDeadline() {
        return deadline;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public MAlertExpired(String noticeTitle, String templatePic) {
        super(noticeTitle, templatePic);
    }

    @Override
    public int describeContents() {
        // The object writes no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(deadline);
        dest.writeInt(overdueDays);
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor. newArray returns an
     * array of the requested size whose elements are all null.
     */
    public static final Parcelable.Creator<MAlertExpired> CREATOR = new Parcelable
            .Creator<MAlertExpired>() {
        public MAlertExpired createFromParcel(Parcel source){
            return new MAlertExpired(source);
        }
        public MAlertExpired[] newArray(int size) {
            return new MAlertExpired[size];
        }
    };

    public MAlertExpired(Parcel source) {
        super(source);
        deadline = source.readString();
        overdueDays = source.readInt();
    }
}
