/*
 * Extends MBaseResponse with two separate MComment lists and a minCommentId String. commentList
 * and commentList2 share a type but have their own fields and accessors, so filling one never
 * touches the other, and both read null until set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MLoadGroupCommentResp extends MBaseResponse{
    private String minCommentId;
    private List<MComment> commentList;
    private List<MComment> commentList2;

    public List<MComment> getCommentList2() {
        return commentList2;
    }

    public void setCommentList2(List<MComment> commentList2) {
        this.commentList2 = commentList2;
    }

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
