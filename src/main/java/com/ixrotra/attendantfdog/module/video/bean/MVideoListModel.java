/*
 * Pairs one page of short videos with a nextStr string.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import java.util.List;

public class MVideoListModel {
    /**
     * Both fields stay null until set, so an instance that was never filled has no list to
     * iterate.
     */
    private String nextStr;
    private List<MShortVideoModel> videoList;

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }
}
