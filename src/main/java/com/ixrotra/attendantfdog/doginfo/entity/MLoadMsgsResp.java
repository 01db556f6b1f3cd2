/*
 * Response model for a page of messages: it holds a list of MComment entries, an integer
 * minCommentId and one MSysMsg, each with a plain getter and setter, on top of MBaseResponse.
 */
package com.ixrotra.attendantfdog.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;

import java.util.List;

public class MLoadMsgsResp extends MBaseResponse {

    private List<MComment> commentList;

    private int minCommentId;

    /**
     * This is a single object, not a list, and it stays null unless it is set.
     */
    private MSysMsg sysMsg;

    public List<MComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MComment> commentList) {
        this.commentList = commentList;
    }

    public int getMinCommentId() {
        return minCommentId;
    }

    public void setMinCommentId(int minCommentId) {
        this.minCommentId = minCommentId;
    }

    public MSysMsg getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(MSysMsg sysMsg) {
        this.sysMsg = sysMsg;
    }
}
