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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
