/*
 * Server response with a list of alert templates and a nextStr string, on top of the base response
 * fields.
 */
package com.ixrotra.attendantfdog.module.alert.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * 服务器返回的提醒模版列表.
 */
public class MCustomTemplateNoticeResp extends MBaseResponse {

	/**
	 * The accessors call this list customTemplateNoticeList, but the field is columnList, so any
	 * field-name JSON mapping reads the key columnList.
	 */
	private List<MAlertTemplate> columnList;
	private String nextStr;
	
	public MCustomTemplateNoticeResp() {
		super();
	}

	public MCustomTemplateNoticeResp(List<MAlertTemplate> customTemplateList, String nextStr) {
		super();
		this.columnList = customTemplateList;
		this.nextStr = nextStr;
	}

	public List<MAlertTemplate> getCustomTemplateNoticeList() {
		return columnList;
	}

	public void setCustomTemplateNoticeList(List<MAlertTemplate> customTemplateNoticeList) {
		this.columnList = customTemplateNoticeList;
	}

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}
}
