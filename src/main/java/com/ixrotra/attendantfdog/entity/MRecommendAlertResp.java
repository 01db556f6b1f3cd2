/*
 * Response that adds a list of MRecommend tags to the MBaseResponse fields; the list is null until
 * set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MRecommendAlertResp extends MBaseResponse {

	private List<MRecommend> tagList;

	public List<MRecommend> getTagList() {
		return tagList;
	}

	public void setTagList(List<MRecommend> tagList) {
		this.tagList = tagList;
	}
}
