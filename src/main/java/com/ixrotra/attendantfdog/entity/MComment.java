/*
 * One comment row for a comment list. The constructor tags every instance with view type 2 so the
 * list lays it out as a comment. It carries the comment and news ids, author details, the content
 * with its type, highlight and pictures, a time string, an optional mentioned member and a UI
 * selection flag. Fields that have getters but no setters, such as newsId, title, memberType,
 * contentType, highlight and pics, can only be filled by whatever builds the object from reply
 * data.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * One comment (or message) of a member. Also a row of a comment list.
 */
public class MComment extends MBaseComment {

    private String id;
    private String newsId;
    private String title;
    private String memberId;
    private String memberType;
    private String name;
    private String avatar;
    /**
     * An int rather than a string, so it is 0 when never set.
     */
    private int photoId;
    private String content;
    private String contentType;
    private String highlight;
    private String pics;
    private String time;
    /**
     * The mention fields have setters but no getters, so nothing in this class reads them back.
     */
    private String atMemberId;
    private String atMenberName;
    /**
     * Local selection state. It defaults to false and is not tied to any reply field.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getPics() {
        return pics;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAtMemberId(String atMemberId) {
        this.atMemberId = atMemberId;
    }

    public void setAtMenberName(String atMenberName) {
        this.atMenberName = atMenberName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Fixing view type 2 here means a plain new MComment() already renders as a comment row, with
     * no extra setViewType call needed.
     */
    public MComment() {
        setViewType(2);
    }
}
