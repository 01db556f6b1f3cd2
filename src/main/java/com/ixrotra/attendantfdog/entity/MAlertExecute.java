/*
 * Alert-execute detail that adds remaining days and a deadline to its parent. Parcel writing and
 * reading are extended so these two values follow the parent's data.
 */
package com.ixrotra.attendantfdog.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MAlertExecute extends MBaseAlertExecuteDetail implements Parcelable {

    private int remainDays;
    private String deadline;

    /**
     * Text constant for the word "today" in Chinese.
     */
    public static final String TODAY = "今天";

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public MAlertExecute(String noticeTitle, String templatePic) {
        super(noticeTitle, templatePic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, then remainDays and then deadline; the Parcel constructor reads
        // in the same order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeInt(remainDays);
        dest.writeString(deadline);
    }

    /**
     * Its own CREATOR is needed so that unparceling yields this subclass and also reads the two
     * extra values.
     */
    public static final Parcelable.Creator<MAlertExecute> CREATOR = new Parcelable
            .Creator<MAlertExecute>() {
        public MAlertExecute createFromParcel(Parcel source){
            return new MAlertExecute(source);
        }
        public MAlertExecute[] newArray(int size) {
            return new MAlertExecute[size];
        }
    };

    /**
     * Called by CREATOR; the parent reads its share first, then the int and the string in write
     * order.
     */
    public MAlertExecute(Parcel source) {
        super(source);
        remainDays = source.readInt();
        deadline = source.readString();
    }
}
