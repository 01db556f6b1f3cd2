/*
 * Holds one live entry (MLiveDetailModel) alongside a list of short videos (MShortVideoModel) and
 * two counts, videoCount and totalLiveAndVideoCount. Nothing here adds up or checks these counts,
 * so totalLiveAndVideoCount is whatever value was set. MPlaybackResponse carries one instance as
 * its data.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;

import java.util.List;

public class MPlaybackListMode {
    /**
     * Null until setLive is called, and getLive returns it unchanged.
     */
    private MLiveDetailModel live;
    private int videoCount;
    private List<MShortVideoModel> videoList;
    /**
     * Set directly rather than computed: with videoCount 3 and one live entry, it still holds only
     * what the setter stored, not 4.
     */
    private int totalLiveAndVideoCount;

    public int getTotalLiveAndVideoCount() {
        return totalLiveAndVideoCount;
    }

    public void setTotalLiveAndVideoCount(int totalLiveAndVideoCount) {
        this.totalLiveAndVideoCount = totalLiveAndVideoCount;
    }

    public MLiveDetailModel getLive() {
        return live;
    }

    public void setLive(MLiveDetailModel live) {
        this.live = live;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }
}
