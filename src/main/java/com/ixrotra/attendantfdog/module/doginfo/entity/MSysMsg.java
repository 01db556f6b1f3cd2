/*
 * Holds a block of system messages: their list, the newest message id, and the smallest comment
 * id, each exposed through plain getters and setters.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

import java.util.List;

public class MSysMsg extends MBaseModel {
	
	/** 最新的系统消息id */
	private int maxMsgId;
	
	/** 最小评论id */
	private int minCommentId;
	
	/** 系统消息列表 */
	private List<MSysMsgDetail> sysMsgList;

	/**
	 * Returns the newest system-message id in this block.
	 */
	public int getMaxMsgId() {
		return maxMsgId;
	}

	public void setMaxMsgId(int maxMsgId) {
		this.maxMsgId = maxMsgId;
	}

	public int getMinCommentId() {
		return minCommentId;
	}

	public void setMinCommentId(int minCommentId) {
		this.minCommentId = minCommentId;
	}

	/**
	 * Holds the detail entries of this block; a block whose list was never set returns null rather
	 * than an empty list.
	 */
	public List<MSysMsgDetail> getSysMsgList() {
		return sysMsgList;
	}

	public void setSysMsgList(List<MSysMsgDetail> sysMsgList) {
		this.sysMsgList = sysMsgList;
	}

}
