/*
 * Mutable message record: an int msgType, message text, a news id and a content type string.
 * Fields have plain getters and setters; msgType reads 0 and the strings null until set.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLiveMsgModel {
    private int msgType;
    private String msg;
    private String newsId;
    private String contentType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
}
