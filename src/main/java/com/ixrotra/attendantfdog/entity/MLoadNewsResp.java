/*
 * Extends MBaseResponse with a list of MNews articles, plus an access time, a picture URL and a
 * smallest id, all as Strings, and a clear flag.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

/**
 * 文章列表
 */
public class MLoadNewsResp extends MBaseResponse {

    /**
     * clear is a primitive boolean, so it reads false unless setClear(true) is called, while the
     * other fields read null until set.
     */
    private boolean clear;
    private List<MNews> dataList;
    private String accessTime;
    private String picUrl;
    private String minId;

    public boolean isClear() {
        return clear;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }

    public List<MNews> getDataList() {
        return dataList;
    }

    public void setDataList(List<MNews> dataList) {
        this.dataList = dataList;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }
}
