/*
 * Holds a search result split into two independent sections, topics and short videos, each with
 * its own item count, total count, next-page string and list. MSearchResponse carries it, and
 * VideoListFragment reads only the video section.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;

import java.util.List;

public class MQueryModel {
    /**
     * The topic section. Nothing here links its count, its total or the size of its list to one
     * another.
     */
    private int topicCount;
    private int totalTopicCount;
    private String topicNextStr;
    private List<MTopicModel> topicList;

    /**
     * The video section. VideoListFragment replaces or appends its list with videoList, then sends
     * videoNextStr back as the next search cursor, and it stops loading more once that value is
     * empty.
     */
    private int totalVideoCount;
    private int videoCount;

    private String videoNextStr;
    private List<MShortVideoModel> videoList;

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public List<MTopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<MTopicModel> topicList) {
        this.topicList = topicList;
    }

    public String getTopicNextStr() {
        return topicNextStr;
    }

    public void setTopicNextStr(String topicNextStr) {
        this.topicNextStr = topicNextStr;
    }

    public int getTotalTopicCount() {
        return totalTopicCount;
    }

    public void setTotalTopicCount(int totalTopicCount) {
        this.totalTopicCount = totalTopicCount;
    }

    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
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

    public String getVideoNextStr() {
        return videoNextStr;
    }

    public void setVideoNextStr(String videoNextStr) {
        this.videoNextStr = videoNextStr;
    }
}
