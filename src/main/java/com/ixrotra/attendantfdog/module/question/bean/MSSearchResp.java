/*
 * One page of column search results as MSpecialTopic items with a nextStr cursor. MSearchResp
 * nests it as the column section, and unlike its sibling sections it also extends MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MSSearchResp extends MBaseResponse {
	
	private String nextStr;
	
	private List<MSpecialTopic> columnList;

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}

	public List<MSpecialTopic> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<MSpecialTopic> columnList) {
		this.columnList = columnList;
	}
	
	
}
