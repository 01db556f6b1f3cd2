/*
 * Holds a search result article: id, title, abstract text in abstr, content type and picture urls.
 * It has getters only.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import java.util.List;

/**
 * An article found by a search.
 */
public class MArticle {

	private int id;
	private String title;
	private String abstr;
	private String contentType;
	private List<String> picList;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAbstr() {
		return abstr;
	}

	public String getContentType() {
		return contentType;
	}

	public List<String> getPicList() {
		return picList;
	}
}
