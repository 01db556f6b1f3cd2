/*
 * Response that adds a list of MTemplateAlert templates to the MBaseResponse fields;
 * getTemplateList returns null until a list is set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MQueryAlertResp extends MBaseResponse {

	private List<MTemplateAlert> templateList;

	public List<MTemplateAlert> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<MTemplateAlert> templateList) {
		this.templateList = templateList;
	}
}
