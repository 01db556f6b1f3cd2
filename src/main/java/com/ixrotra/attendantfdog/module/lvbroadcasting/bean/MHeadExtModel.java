/*
 * Exposes read-only getters for four of its five fields, and title has none. No field has a
 * setter.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MHeadExtModel {

    private String contentType;

    private String memberId;

    /**
     * Being an int, newsId reads 0 when it was never filled.
     */
    private int newsId;

    private String title;
    private String url;

    public String getContentType() {
        return contentType;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getUrl() {
        return url;
    }
}
