/*
 * Holds what a comment screen needs: the content id, the owner's member id, and three URLs for
 * posting a comment, loading comments and loading more. It is a plain holder with no checks and
 * does not extend the base response.
 */
package com.ixrotra.attendantfdog.entity;

public class MCommentPrepare {

    private String contentId;
    private String ownMemberId;
    /**
     * Each URL is stored as raw text; nothing here builds or checks it.
     */
    private String commentUrl;
    private String loadCommentUrl;
    private String loadMoreCommentUrl;

    public String getLoadMoreCommentUrl() {
        return loadMoreCommentUrl;
    }

    public void setLoadMoreCommentUrl(String loadMoreCommentUrl) {
        this.loadMoreCommentUrl = loadMoreCommentUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getOwnMemberId() {
        return ownMemberId;
    }

    public void setOwnMemberId(String ownMemberId) {
        this.ownMemberId = ownMemberId;
    }

    public String getLoadCommentUrl() {
        return loadCommentUrl;
    }

    public void setLoadCommentUrl(String loadCommentUrl) {
        this.loadCommentUrl = loadCommentUrl;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }
}
