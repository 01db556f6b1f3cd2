/*
 * Holds two string values, isCollected and commentNum, on top of MBaseModel.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MWebVLoaded extends MBaseModel {

    private String isCollected;
    /**
     * commentNum is a String, so a caller must convert it before doing arithmetic.
     */
    private String commentNum;

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }
}
