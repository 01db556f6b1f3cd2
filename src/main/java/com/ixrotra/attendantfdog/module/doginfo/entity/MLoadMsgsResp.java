/*
 * Holds a message-list response: a page of comments, the smallest comment id in it, and an
 * attached system-message block, each read and written through plain accessors.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;

import java.util.List;

public class MLoadMsgsResp extends MBaseResponse {
	
	/** 评论列表 */
	private List<MComment> commentList;
	
	/** 最小评论id */
	private int minCommentId;
	
	/** 系统消息 */
	private MSysMsg sysMsg;

	public List<MComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<MComment> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Stored as an int here, unlike the String minCommentId of the personal message response.
	 */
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
