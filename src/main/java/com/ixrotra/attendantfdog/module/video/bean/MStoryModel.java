/*
 * Holds one story item as plain fields with a getter and setter for each: ids and text, a picture,
 * a date description, read and like counts, and the member who wrote it.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

public class MStoryModel {
    private String newsId;
    private String contentType;
    private String title;
    /**
     * The abstract text is kept under the name abstr and read with getAbstr().
     */
    private String abstr;
    private String pic;
    /**
     * The date is kept as a display string and never parsed.
     */
    private String dateDesc;
    /**
     * Both counts default to 0 and member defaults to null until set.
     */
    private int readCount;
    private int likeCount;
    private MMemberModel member;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstr() {
        return abstr;
    }

    public void setAbstr(String abstr) {
        this.abstr = abstr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public MMemberModel getMember() {
        return member;
    }

    public void setMember(MMemberModel member) {
        this.member = member;
    }
}
