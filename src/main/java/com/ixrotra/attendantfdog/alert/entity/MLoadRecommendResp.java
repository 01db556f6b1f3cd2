/*
 * Response body that adds a list of MTemplateAlert entries to the inherited MBaseResponse fields;
 * the list stays null until setTemplateList is called.
 */
package com.ixrotra.attendantfdog.alert.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;

import java.util.List;

public class MLoadRecommendResp extends MBaseResponse {
	private List<MTemplateAlert> templateList;

	public List<MTemplateAlert> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<MTemplateAlert> templateList) {
		this.templateList = templateList;
	}
}
