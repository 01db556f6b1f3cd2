/*
 * Combined search reply that splits its results into three separate sections, each with its own
 * list and nextStr, so each section can page on without the others.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MSearchResp extends MBaseResponse {

	private MQSearchResp qa;

	private MSSearchResp column;

	private MASearchResp article;

	public MQSearchResp getQa() {
		return qa;
	}

	public void setQa(MQSearchResp qa) {
		this.qa = qa;
	}

	public MSSearchResp getColumn() {
		return column;
	}

	public void setColumn(MSSearchResp column) {
		this.column = column;
	}

	public MASearchResp getArticle() {
		return article;
	}

	public void setArticle(MASearchResp article) {
		this.article = article;
	}

}
