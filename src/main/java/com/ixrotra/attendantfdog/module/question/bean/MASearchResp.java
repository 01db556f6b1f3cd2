/*
 * Holds one page of article search hits plus its own nextStr paging value; MSearchResp nests it as
 * the article section, and it has no return code of its own.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import java.util.List;

public class MASearchResp {

	private String nextStr;

	private List<MArticle> articleList;

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}

	public List<MArticle> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<MArticle> articleList) {
		this.articleList = articleList;
	}

}
