package com.ixrotra.attendantfdog.module.homepage.bean;

/**
 * A message of the message centre. articleId is the id of what it is about (news, video, question,
 * live); ext holds the news it points to.
 */
public class MNewMessage {

    private String id;
    private String msgSubType;
    private String isBroadcast;
    private String articleId;
    private String title;
    private String content;
    private String highlight;
    private String dateStr;
    private String pics;
    private String url;
    private String sendMemberId;
    private String sendName;
    private String sendAvatar;
    private Ext ext;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public String getIsBroadcast() {
        return isBroadcast;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getPics() {
        return pics;
    }

    public String getUrl() {
        return url;
    }

    public String getSendMemberId() {
        return sendMemberId;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public Ext getExt() {
        return ext;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public static class Ext {

        private String newsId;
        private String contentType;

        public String getNewsId() {
            return newsId;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
