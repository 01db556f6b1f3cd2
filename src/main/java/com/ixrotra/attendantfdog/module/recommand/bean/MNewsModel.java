/*
 * Holds one recommended news item as mutable fields with plain setters and getters. getViewType
 * always returns NEWS. Text, counters and a picture list are stored exactly as given, with no
 * parsing or checks.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import java.util.List;

/**
 * 功能描述：推荐news
 */
public class MNewsModel extends BRecommendData {
    @Override
    public int getViewType() {
        return NEWS;
    }

    private String newsId;
    private String title;
    /**
     * This is kept as a String, and this class does no date parsing.
     */
    private String pubDateStr; //发布时间
    /**
     * The counts are primitives, so each reads 0 until it is set.
     */
    private int commentNum;
    private int readNum;
    private String src; //来源
    private String abstr; //摘要
    /**
     * This is held as a String, not a boolean, so callers compare its text.
     */
    private String isHot;
    /**
     * This is independent of getViewType, which stays NEWS whatever this string holds.
     */
    private String contentType;//内容类型
    /**
     * The list is stored by reference, so changes to the caller's list show through getPicList.
     */
    private List<String> picList;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPubDateStr(String pubDateStr) {
        this.pubDateStr = pubDateStr;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setAbstr(String abstr) {
        this.abstr = abstr;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDateStr() {
        return pubDateStr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getSrc() {
        return src;
    }

    public String getAbstr() {
        return abstr;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getContentType() {
        return contentType;
    }

    public List<String> getPicList() {
        return picList;
    }
}
