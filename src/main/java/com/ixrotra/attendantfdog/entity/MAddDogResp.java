/*
 * Response to adding a dog: the base response plus the new dog's id, a trim flag and its info
 * record.
 */
package com.ixrotra.attendantfdog.entity;

import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;

public class MAddDogResp extends MBaseResponse {

    private String dogId;
    /**
     * Kept as a String rather than a boolean, so callers compare text.
     */
    private String hasTrim;

    public MDogInfo getDogInfo() {
        return dogInfo;
    }

    public void setDogInfo(MDogInfo dogInfo) {
        this.dogInfo = dogInfo;
    }

    private MDogInfo dogInfo;

    public String getDogId() {
        return dogId;
    }

    public void setDogId(String dogId) {
        this.dogId = dogId;
    }

    public String getHasTrim() {
        return hasTrim;
    }

    public void setHasTrim(String hasTrim) {
        this.hasTrim = hasTrim;
    }
}
