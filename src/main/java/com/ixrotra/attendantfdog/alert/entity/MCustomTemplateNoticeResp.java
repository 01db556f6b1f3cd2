/*
 * Response body for a custom template notice query: the inherited MBaseResponse fields plus a list
 * of MAlertTemplate entries and the nextStr string sent with them.
 */
package com.ixrotra.attendantfdog.alert.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MCustomTemplateNoticeResp extends MBaseResponse {
	private List<MAlertTemplate> customTemplateNoticeList;
	private String nextStr;

	/**
	 * Leaves both fields null, so readers must check the list before iterating it.
	 */
	public MCustomTemplateNoticeResp() {
	}
	
	public MCustomTemplateNoticeResp(List<MAlertTemplate> customTemplateNoticeList, String nextStr) {
		super();

		this.customTemplateNoticeList = customTemplateNoticeList;
		this.nextStr = nextStr;
	}

	public List<MAlertTemplate> getCustomTemplateNoticeList() {
		return customTemplateNoticeList;
	}

	public void setCustomTemplateNoticeList(List<MAlertTemplate> customTemplateNoticeList) {
		this.customTemplateNoticeList = customTemplateNoticeList;
	}

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}
	
}
