/*
 * Plain data holder for a single comment: the commenting member as an MMemberModel, the text, the
 * id of an @-addressed member, a time string and an award flag.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

public class MCommentModel {
    private MMemberModel commenter;
    private String comment;
    private String atMemberId;
    private String time;
    /**
     * Defaults to false. It is read through isAwardMessage() and written through
     * setAwardMessage(), whose names drop the field's "is" prefix.
     */
    private boolean isAwardMessage;

    public boolean isAwardMessage() {
        return isAwardMessage;
    }

    public void setAwardMessage(boolean awardMessage) {
        isAwardMessage = awardMessage;
    }

    public String getAtMemberId() {
        return atMemberId;
    }

    public void setAtMemberId(String atMemberId) {
        this.atMemberId = atMemberId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public MMemberModel getCommenter() {
        return commenter;
    }

    public void setCommenter(MMemberModel commenter) {
        this.commenter = commenter;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
