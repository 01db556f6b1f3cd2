/*
 * Plain data holder for one comment: its text, plus the member id and name of the commenter and of
 * the @-addressed member. Each value has a getter and a setter, and none is checked or changed on
 * the way in or out.
 */
package com.ixrotra.attendantfdog.module.video.bean;

public class MCommentBody {
    private String commenterName;
    private String atCommenterName;
    private String commenterMemberId;
    private String atCommenterMemberId;
    private String content;

    /**
     * Parameters come in the order at-member id, at-member name, commenter id, commenter name,
     * content, which differs from the field order. Swapping the two id or name pairs still
     * compiles but mixes up who wrote the comment and who is addressed.
     */
    public MCommentBody(String atCommenterMemberId, String atCommenterName, String commenterMemberId, String commenterName, String content) {
        this.atCommenterMemberId = atCommenterMemberId;
        this.atCommenterName = atCommenterName;
        this.commenterMemberId = commenterMemberId;
        this.commenterName = commenterName;
        this.content = content;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public String getAtCommenterName() {
        return atCommenterName;
    }

    public void setAtCommenterName(String atCommenterName) {
        this.atCommenterName = atCommenterName;
    }

    public void setCommenterMemberId(String commenterMemberId) {
        this.commenterMemberId = commenterMemberId;
    }

    public void setAtCommenterMemberId(String atCommenterMemberId) {
        this.atCommenterMemberId = atCommenterMemberId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommenterMemberId() {
        return commenterMemberId;
    }

    public String getAtCommenterMemberId() {
        return atCommenterMemberId;
    }

    public String getContent() {
        return content;
    }
}
