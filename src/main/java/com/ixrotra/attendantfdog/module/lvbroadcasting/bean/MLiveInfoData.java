package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLiveInfoData {
    private MLocationModel location;
    private String coverPath;
    private String liveName;

    public MLiveInfoData(MLocationModel location, String coverPath, String liveName) {
        this.location = location;
        this.coverPath = coverPath;
        this.liveName = liveName;
    }

    public MLocationModel getLocation() {
        return location;
    }

    public void setLocation(MLocationModel location) {
        this.location = location;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }
}
