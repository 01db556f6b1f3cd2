/*
 * Alert detail object that adds many string, int and content fields to MConfirmAlert and can
 * travel in a Parcel. writeToParcel writes the parent's data first and then each field here in a
 * fixed order. The Parcel constructor reads them back in that same order, and CREATOR lets Android
 * call that constructor. The two sequences must stay aligned, because a Parcel carries no field
 * names. The content field goes through Java serialization instead of parcelling. formatExplainPic
 * is a separate static helper that turns a style code into a resource-style name.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.attendantfdog.entity.MConfirmAlert;

public class MGetAlertDetailResp extends MConfirmAlert implements Parcelable {

    /**
     * Style codes compared against the style field. formatExplainPic turns each one into a name;
     * for example, TYPE_SC gives "alert_detail_sc".
     */
    public static final String TYPE_SUC = "SUC";
    public static final String TYPE_K = "K";
    public static final String TYPE_MGL = "MGL";
    public static final String TYPE_SC = "SC";
    public static final String TYPE_UC = "UC";

    /**
     * Fields that read as yes/no values here, such as isExecuted, isPublic, isDelayed, isNative
     * and isFinished, are kept as Strings and parcelled with writeString.
     */
    private String isExecuted;
    /**
     * freq is an int, while cycleFreq is a separate String. The two are parcelled independently
     * and nothing here links them.
     */
    private int freq;

    private String memo;
    private String noticeName;
    private String noticeSubType;
    private String pic;
    private String isPublic;
    private String noticeTime;
    private String aheadTime;

    private String canEnterGroup;

    private int templateId;
    /**
     * Written with writeSerializable, so this object and everything it holds must be Serializable;
     * MAlertDetailContent is.
     */
    private MAlertDetailContent content;
    private String title;
    private String style;
    private String createRole;

    private String noticeSettingType;
    private String isDelayed;
    /**
     * The only int besides freq and templateId. It is parcelled last in both directions.
     */
    private int remainDays;
    private String exeDate;
    private String cycleFreq;
    private String startDate;

    private String isNative;
    private String picArr;
    private String isFinished;
    private String goods;

    private String immuneDesc;

    public String getImmuneDesc() {
        return immuneDesc;
    }

    public void setImmuneDesc() {
        this.immuneDesc = immuneDesc;
    }

    public String getPicArr() {
        return picArr;
    }

    public void setPicArr(String picArr) {
        this.picArr = picArr;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getGoods() {
        return goods;
    }

    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The only setter for startDate.
     */
    public void setStartDat(String startDate) {
        this.startDate = startDate;
    }

    public String getExeDate() {
        return exeDate;
    }

    public void setExeDate(String exeDate) {
        this.exeDate = exeDate;
    }

    public String getCycleFreq() {
        return cycleFreq;
    }

    public void setCycleFreq(String cycleFreq) {
        this.cycleFreq = cycleFreq;
    }

    public String getIsDelayed() {
        return isDelayed;
    }

    public void setIsDelayed(String isDelayed) {
        this.isDelayed = isDelayed;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public String getCanEnterGroup() {
        return canEnterGroup;
    }

    public void setCanEnterGroup(String canEnterGroup) {
        this.canEnterGroup = canEnterGroup;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getIsExecuted() {
        return isExecuted;
    }

    public void setIsExecuted(String isExecuted) {
        this.isExecuted = isExecuted;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getAheadTime() {
        return aheadTime;
    }

    public void setAheadTime(String aheadTime) {
        this.aheadTime = aheadTime;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public MAlertDetailContent getContent() {
        return content;
    }

    public void setContent(MAlertDetailContent content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCreateRole() {
        return createRole;
    }

    public void setCreateRole(String createRole) {
        this.createRole = createRole;
    }

    public String getNoticeSettingType() {
        return noticeSettingType;
    }

    public void setNoticeSettingType(String noticeSettingType) {
        this.noticeSettingType = noticeSettingType;
    }

    /**
     * Lowercases the style and adds a prefix. For example, "MGL" becomes "alert_detail_mgl" and
     * "UC" becomes "alert_detail_uc". A null style throws NullPointerException.
     */
    public static String formatExplainPic(String style) {
        return "alert_detail_" + style.toLowerCase();
    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first. The Parcel constructor also calls super(in) first, so both
        // sides reach this class's fields at the same offset.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.freq);
        dest.writeString(this.memo);
        dest.writeString(this.noticeName);
        dest.writeString(this.isExecuted);
        dest.writeString(this.noticeSubType);
        dest.writeString(this.pic);
        dest.writeString(this.isPublic);
        dest.writeString(this.noticeTime);
        dest.writeString(this.aheadTime);
        dest.writeInt(this.templateId);
        // Serialized rather than parcelled. A null content is written as null and read back as
        // null.
        dest.writeSerializable(this.content);
        dest.writeString(this.title);
        dest.writeString(this.style);
        dest.writeString(this.createRole);
        dest.writeString(this.noticeSettingType);
        dest.writeString(this.canEnterGroup);
        dest.writeString(this.isDelayed);
        dest.writeString(this.cycleFreq);
        dest.writeString(this.exeDate);
        dest.writeString(this.startDate);
        dest.writeString(this.isNative);
        dest.writeString(this.goods);
        dest.writeString(this.isFinished);
        dest.writeString(this.picArr);
        dest.writeString(this.immuneDesc);
        // remainDays is last in both this method and the constructor. A new field must be added at
        // the same position on both sides.
        dest.writeInt(this.remainDays);
    }

    /**
     * Builds the object without a Parcel, leaving every field at its default until the setters
     * run.
     */
    public MGetAlertDetailResp() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. Changing one side alone shifts every later
     * value; for example, swapping title and style on only one side would give each field the
     * other's text.
     */
    public MGetAlertDetailResp(Parcel in) {
        super(in);
        this.freq = in.readInt();
        this.memo = in.readString();
        this.noticeName = in.readString();
        this.isExecuted = in.readString();
        this.noticeSubType = in.readString();
        this.pic = in.readString();
        this.isPublic = in.readString();
        this.noticeTime = in.readString();
        this.aheadTime = in.readString();
        this.templateId = in.readInt();
        // The cast holds because writeToParcel wrote an MAlertDetailContent or null, and null
        // passes the cast.
        this.content = (MAlertDetailContent) in.readSerializable();
        this.title = in.readString();
        this.style = in.readString();
        this.createRole = in.readString();
        this.noticeSettingType = in.readString();
        this.canEnterGroup = in.readString();
        this.isDelayed = in.readString();
        this.cycleFreq = in.readString();
        this.exeDate = in.readString();
        this.startDate = in.readString();
        this.isNative = in.readString();
        this.goods = in.readString();
        this.isFinished = in.readString();
        this.picArr = in.readString();
        this.immuneDesc = in.readString();
        this.remainDays = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an object from a Parcel, and newArray when it
     * needs a typed array of these objects.
     */
    public static final Parcelable.Creator<MGetAlertDetailResp> CREATOR = new Parcelable.Creator<MGetAlertDetailResp>() {
        @Override
        public MGetAlertDetailResp[] newArray(int size) {
            // The new array holds only nulls; callers fill it.
            return new MGetAlertDetailResp[size];
        }

        @Override
        public MGetAlertDetailResp createFromParcel(Parcel source) {
            return new MGetAlertDetailResp(source);
        }
    };
}
