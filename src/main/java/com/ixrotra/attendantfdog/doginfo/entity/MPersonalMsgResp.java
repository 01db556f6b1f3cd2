/*
 * Response model for one post's detail view: the post itself, whether it is praised, its comments,
 * its praise entries and a comment id, each with a plain getter and setter, on top of
 * MBaseResponse.
 */
package com.ixrotra.attendantfdog.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;

import java.util.List;

public class MPersonalMsgResp extends MBaseResponse {
    /**
     * This starts true and becomes false only when it is set explicitly.
     */
    private boolean hasContent = true;

    private boolean isPraised;

    private MMsgContent pubContent;

    /**
     * This is held as a String here, whereas MLoadMsgsResp keeps minCommentId as an int.
     */
    private String minCommentId;

    private List<MComment> commentList;

    private List<MPraiseInfo> praiseList;

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * The accessor pair is getIsPraised and setIsPraised rather than isPraised, so bean-style
     * tools see the property name "isPraised".
     */
    public boolean getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public MMsgContent getPubContent() {
        return pubContent;
    }

    public void setPubContent(MMsgContent pubContent) {
        this.pubContent = pubContent;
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

    public List<MPraiseInfo> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<MPraiseInfo> praiseList) {
        this.praiseList = praiseList;
    }
}
