/*
 * A place given by province, description, latitude and longitude, all fixed by the constructor;
 * only the description has a getter.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLocationModel {
    private String province;
    private String desc;
    private double latitude;
    private double longitude;

    public MLocationModel(String province, String desc, double latitude, double longitude) {
        this.province = province;
        this.desc = desc;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDesc() {
        return desc;
    }
}
