/*
 * Holds one page of comments as MCommentModel entries, together with count, totalCount and a
 * nextStr value; MCommentResponse carries it as its data.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import java.util.List;

public class MCommentListModel {
    private List<MCommentModel> commentList;
    private int count;
    /**
     * nextStr is kept exactly as received, and the class treats count, totalCount and the list
     * length as independent values.
     */
    private String nextStr;
    private int totalCount;

    public List<MCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MCommentModel> commentList) {
        this.commentList = commentList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
