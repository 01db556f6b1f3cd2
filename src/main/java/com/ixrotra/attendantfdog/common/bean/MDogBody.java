/*
 * Request body holding a dog's avatar and district id; it has setters only, and nothing here reads
 * either field back.
 */
package com.ixrotra.attendantfdog.common.bean;

public class MDogBody {
    private String avatar;
    private String districtId;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
