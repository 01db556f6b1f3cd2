/*
 * Reply wrapping a single MSpecialTopic as its column, alongside the inherited return code.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MSpecialTopicResp extends MBaseResponse {
	
	private MSpecialTopic column;

	public MSpecialTopic getColumn() {
		return column;
	}

	public void setColumn(MSpecialTopic column) {
		this.column = column;
	}
	
	
}
