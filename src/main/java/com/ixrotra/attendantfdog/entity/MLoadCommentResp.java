/*
 * Extends MBaseResponse with a page of MComment entries, the smallest comment id as a String, and
 * a list of related articles held as MNews objects. Neither list is initialized, so each reads
 * null until its setter runs.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MLoadCommentResp extends MBaseResponse {
    private List<MNews> relatedArticles;
    private String minCommentId;
    private List<MComment> commentList;

    public String getMinCommentId() {
        return minCommentId;
    }

    public void setMinCommentId(String minCommentId) {
        this.minCommentId = minCommentId;
    }

    public List<MComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MComment> commentList) {
        this.commentList = commentList;
    }

    public List<MNews> getRelatedArticles() {
        return relatedArticles;
    }

    public void setRelatedArticles(List<MNews> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }
}
