/*
 * Holds one diary entry as plain string fields: the dog and member it belongs to, a picture value,
 * a public flag, a location description, a coordinate and the text. It extends MBaseModel, and
 * each setter stores its argument unchecked, including null.
 */
package com.ixrotra.attendantfdog.news.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MDiary extends MBaseModel {

    private String dogId;
    private String memberId;
    private String pics;
    /**
     * A new diary starts as "Y" until setIsPublic replaces it. The setter accepts any string, so
     * no other value is rejected here.
     */
    private String isPublic = "Y";
    private String locationDesc;
    private String geoCoordinate;
    private String content;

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
