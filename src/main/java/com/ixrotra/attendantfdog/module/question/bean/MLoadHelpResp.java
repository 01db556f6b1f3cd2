/*
 * Reply for the help home page, which HelpActivityPresenter parses with Gson. It carries the
 * nextStr cursor for the following request and two topic lists, and the presenter appends both
 * lists only when noticeColumnList is non-empty.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MLoadHelpResp extends MBaseResponse {
	
	private String nextStr;
	
	private List<MSpecialTopic> noticeColumnList;
	
	/**
	 * Appended together with noticeColumnList, so its own size never decides whether a page counts
	 * as having content.
	 */
	private List<MSpecialTopic> recommandNoticeList;

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}

	public List<MSpecialTopic> getNoticeColumnList() {
		return noticeColumnList;
	}

	public void setNoticeColumnList(List<MSpecialTopic> noticeColumnList) {
		this.noticeColumnList = noticeColumnList;
	}

	public List<MSpecialTopic> getRecommandNoticeList() {
		return recommandNoticeList;
	}

	public void setRecommandNoticeList(List<MSpecialTopic> recommandNoticeList) {
		this.recommandNoticeList = recommandNoticeList;
	}
	
	
}
