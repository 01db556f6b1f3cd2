/*
 * Response to loading recommendations: the base response fields plus templateList, a list of
 * MTemplateAlert rather than MAlertTemplate.
 */
package com.ixrotra.attendantfdog.module.alert.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;

import java.util.List;

/**
 * 加载推荐时服务器返回的推荐提醒列表
 */
public class MLoadRecommendResp extends MBaseResponse {

	private List<MTemplateAlert> templateList;

	public List<MTemplateAlert> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<MTemplateAlert> templateList) {
		this.templateList = templateList;
	}

}
