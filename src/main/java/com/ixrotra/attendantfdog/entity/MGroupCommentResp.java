package com.ixrotra.attendantfdog.entity;

/**
 * Answer to sending a comment: the id the new comment got.
 */
public class MGroupCommentResp extends MBaseResponse {

    private String replyId;

    public String getReplyId() {
        return replyId;
    }
}
