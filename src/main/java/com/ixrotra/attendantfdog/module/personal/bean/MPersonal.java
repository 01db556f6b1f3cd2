/*
 * Groups a member's personal page data: the MMemberInfo user, a friend flag, and topic and
 * short-video lists, each list with its own count. The counts are separate fields set on their own
 * and are not derived from the list sizes.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import java.util.List;

public class MPersonal {

    /**
     * Read by isFriend() and written by setIsFriend(boolean).
     */
    private boolean isFriend;

    private int topicCount;

    private List<MTopicModel> topicList;

    private MMemberInfo user;

    /**
     * Set on its own, so it is not guaranteed to match the size of videoList.
     */
    private int videoCount;

    private List<MShortVideoDataModel> videoList;

    public List<MShortVideoDataModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoDataModel> videoList) {
        this.videoList = videoList;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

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

    public MMemberInfo getUser() {
        return user;
    }

    public void setUser(MMemberInfo user) {
        this.user = user;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
