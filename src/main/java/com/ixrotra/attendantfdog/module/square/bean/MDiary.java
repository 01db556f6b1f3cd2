/*
 * Carries one diary entry as string fields on top of MBaseModel, with plain getters and setters
 * and no validation.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MDiary extends MBaseModel{

    private String diaryId;
    /**
     * pics is a single String, not a list, and this class does not define how several pictures are
     * packed into it.
     */
    private String pics;
    private String dogId;
    private String memberId;
    /**
     * isPublic starts as the string Y, so a new entry counts as public unless setIsPublic changes
     * it; the flag is a string, not a boolean.
     */
    private String isPublic="Y";
    private String locationDesc;
    /**
     * The coordinate is stored as one unparsed string, and its format is never checked.
     */
    private String geoCoordinate;
    private String content;

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getDogId() {
        return dogId;
    }

    public void setDogId(String dogId) {
        this.dogId = dogId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
