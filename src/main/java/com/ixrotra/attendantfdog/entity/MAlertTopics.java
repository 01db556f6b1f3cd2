/*
 * Data holder for one topic entry under an alert: ids, a date, owner name and ids, comment and
 * like counts, text, a picture, and joining and public flags. Each field has a getter and setter
 * with no checks. The counts are ints that start at 0, and every flag except praised is a string.
 */
package com.ixrotra.attendantfdog.entity;

public class MAlertTopics {

    private String topicId;
    private String topicDate;
    /**
     * 昵称
     */
    private String ownerName;
    private String ownerMemberId;
    private String ownerDogId;
    /**
     * Both counts read 0 until they are set.
     */
    private int commentNum;
    private int attitudeNum;
    private String content;
    private String pic;
    // 是否有点赞
    private boolean praised = false;

    /**
     * These flags are strings, unlike praised, which is a boolean.
     */
    private String isJoining;
    private String isPublic;
    private String participateId;

    /**
     * Returns false until setPraised(true) is called, because of the field's initializer.
     */
    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicDate() {
        return topicDate;
    }

    public void setTopicDate(String topicDate) {
        this.topicDate = topicDate;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMemberId() {
        return ownerMemberId;
    }

    public void setOwnerMemberId(String ownerMemberId) {
        this.ownerMemberId = ownerMemberId;
    }

    public String getOwnerDogId() {
        return ownerDogId;
    }

    public void setOwnerDogId(String ownerDogId) {
        this.ownerDogId = ownerDogId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * No range check, so a negative count is stored as given.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getAttitudeNum() {
        return attitudeNum;
    }

    /**
     * No range check here either; callers that change likes must also keep praised in step.
     */
    public void setAttitudeNum(int attitudeNum) {
        this.attitudeNum = attitudeNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIsJoining() {
        return isJoining;
    }

    public void setIsJoining(String isJoining) {
        this.isJoining = isJoining;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getParticipateId() {
        return participateId;
    }

    public void setParticipateId(String participateId) {
        this.participateId = participateId;
    }
}
