/*
 * Alert detail response that extends MConfirmAlert with notice, schedule and display fields, and
 * can be passed between Android components as a Parcelable. writeToParcel lets the superclass
 * write its part first, then writes each field here. The Parcel constructor reads them in exactly
 * the same order, so the two must change together. Most flags and dates are kept as strings, and
 * only freq, templateId and remainDays are ints. The static formatExplainPic turns a template id
 * into a name with the alert_detail_ prefix.
 */
package com.ixrotra.attendantfdog.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.attendantfdog.entity.MConfirmAlert;

public class MGetAlertDetailResp extends MConfirmAlert implements Parcelable {
    private int freq;
    private String memo;
    private String noticeName;
    private String isExecuted;
    private String noticeSubType;
    private String pic;
    private String isPublic;
    private String noticeTime;
    private String aheadTime;
    private int templateId;
    /**
     * Travels through the Parcel as a Serializable rather than field by field, so
     * MAlertDetailContent must stay Serializable.
     */
    private MAlertDetailContent content;
    private String title;
    private String style;
    private String createRole;
    private String noticeSettingType;
    private String isDelayed;
    private String cycleFreq;
    private String exeDate;
    private String startDate;
    private String isNative;
    private String goods;
    private String isFinished;
    private String canEnterGroup;
    private String picArr;
    private String immuneDesc;
    private int remainDays;

    /**
     * Plain string constants; nothing in this class compares against them.
     */
    public static final String TYPE_MGL = "MGL";
    public static final String TYPE_SUC = "SUC";
    public static final String TYPE_SC = "SC";
    public static final String TYPE_UC = "UC";
    public static final String TYPE_K = "K";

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
        return this.isFinished;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getGoods() {
        return this.goods;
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

    /**
     *
     * Get remaining days
     *
     */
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
     * Prefixes the lower-cased id; for example, "SC" gives "alert_detail_sc". Lower-casing uses
     * the default locale, and a null id throws NullPointerException.
     */
    public static String formatExplainPic(String templeId) {
        String picName = "alert_detail_" + templeId.toLowerCase();
        return picName;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first because the Parcel constructor calls super(source)
        // before it reads these fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(freq);
        dest.writeString(memo);
        dest.writeString(noticeName);
        dest.writeString(isExecuted);
        dest.writeString(noticeSubType);
        dest.writeString(pic);
        dest.writeString(isPublic);
        dest.writeString(noticeTime);
        dest.writeString(aheadTime);
        dest.writeInt(templateId);
        dest.writeSerializable(content);
        dest.writeString(title);
        dest.writeString(style);
        dest.writeString(createRole);
        dest.writeString(noticeSettingType);
        // canEnterGroup sits here in write order, not in declaration order, and the read at the
        // same position in the constructor must stay matched to it.
        dest.writeString(canEnterGroup);
        dest.writeString(isDelayed);
        dest.writeString(cycleFreq);
        dest.writeString(exeDate);
        dest.writeString(startDate);
        dest.writeString(isNative);
        dest.writeString(goods);
        dest.writeString(isFinished);
        dest.writeString(picArr);
        dest.writeString(immuneDesc);
        dest.writeInt(remainDays);
    }

    /**
     * Required by Parcelable for unmarshalling; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MGetAlertDetailResp> CREATOR = new Parcelable.Creator<MGetAlertDetailResp>() {
        @Override
        public MGetAlertDetailResp[] newArray(int size) {
            return new MGetAlertDetailResp[size];
        }

        @Override
        public MGetAlertDetailResp createFromParcel(Parcel source) {
            return new MGetAlertDetailResp(source);
        }
    };

    public MGetAlertDetailResp(Parcel source) {
        // Reads the superclass fields first, mirroring writeToParcel.
        super(source);
        freq = source.readInt();
        memo = source.readString();
        noticeName = source.readString();
        isExecuted = source.readString();
        noticeSubType = source.readString();
        pic = source.readString();
        isPublic = source.readString();
        noticeTime = source.readString();
        aheadTime = source.readString();
        templateId = source.readInt();
        // readSerializable returns Object, so this cast relies on writeToParcel having written an
        // MAlertDetailContent or null.
        content = (MAlertDetailContent) source.readSerializable();
        title = source.readString();
        style = source.readString();
        createRole = source.readString();
        noticeSettingType = source.readString();
        canEnterGroup = source.readString();
        isDelayed = source.readString();
        cycleFreq = source.readString();
        exeDate = source.readString();
        startDate = source.readString();
        isNative = source.readString();
        goods = source.readString();
        isFinished = source.readString();
        picArr = source.readString();
        immuneDesc = source.readString();
        remainDays = source.readInt();
    }

    /**
     * Leaves every field at its default, for callers that fill it through setters.
     */
    public MGetAlertDetailResp() {
    }

}
