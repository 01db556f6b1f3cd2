/*
 * Holds one topic as a plain bean: its name, description and picture, award text, description and
 * picture, four counters, the award and followed flags, and the topic's short videos.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import java.util.List;

public class MTopicModel {
    private String id;
    private String topic;
    private String desc;
    private String pic;
    private String award;
    private String awardDesc;
    private String awardPic;
    /**
     * Counters are plain ints that stay 0 when never set.
     */
    private int fansCount;
    private int readCount;
    private int videoCount;
    private int commentCount;
    /**
     * isAward() reads this flag, while getAward() returns the award text instead.
     */
    private boolean isAward;
    private boolean isFollowed;
    /**
     * The list is stored as given, so the bean and the caller share it; it stays null until set.
     */
    private List<MShortVideoModel> videoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isAward() {
        return isAward;
    }

    /**
     * This setter shares its name with the award text setter: setAward(boolean) writes the flag
     * and setAward(String) writes the text, so the argument type decides which field changes.
     */
    public void setAward(boolean award) {
        this.isAward = award;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        this.isFollowed = followed;
    }

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }
}
