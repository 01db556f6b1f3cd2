/*
 * Carries two string values, a comment count and a collected flag, as plain fields whose setters
 * store whatever they are given, including null.
 */
package com.ixrotra.attendantfdog.news.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MWebVLoaded extends MBaseModel {

	private String commentNum;

	private String isCollected;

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
