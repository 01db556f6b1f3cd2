/*
 * Extends MBaseResponse with a further page of MComment entries and the smallest comment id as a
 * String, which is the same pair of fields and accessor names that MLoadCommentResp has.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MLoadMoreCommentsResp extends MBaseResponse {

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
}
