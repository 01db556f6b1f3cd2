/*
 * Holds the detail response for one published message: the content itself, its comments, its
 * praise entries, whether the viewer has praised it, whether content exists, and the smallest
 * comment id for paging. Every member is a field with a getter and a setter and no further logic.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;

import java.util.List;

public class MPersonalMsgResp extends MBaseResponse {
	
	/** 发布的信息内容对象 */
	private MMsgContent pubContent;
	
	/** 评论列表 */
	private List<MComment> commentList;
	
	/** 点赞列表 */
	private List<MPraiseInfo> praiseList;

	/** 是否有内容 */
	private boolean hasContent = true;
	
	/** 是否已点赞 */
	private boolean isPraised;
	
	/** 最小评论id */
	private String minCommentId;
	
	/**
	 * The backing field starts true, so a response that never assigns it reports that content
	 * exists.
	 */
	public boolean isHasContent() {
		return hasContent;
	}

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	/**
	 * The boolean accessors use getIsPraised and setIsPraised rather than the usual isPraised
	 * form, so bean-style tools looking up the property need that name.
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

	/**
	 * Kept as a String here, whereas MLoadMsgsResp and MSysMsg store minCommentId as an int, so
	 * values passed between them need conversion.
	 */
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
