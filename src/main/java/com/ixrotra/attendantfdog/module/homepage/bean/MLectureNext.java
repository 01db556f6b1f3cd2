/*
 * Plain bean for a lecture entry: title, abstract, lecturer, occupation, publication date text, a
 * list of picture strings and a news id, exposed only through matching getters and setters.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import java.util.List;

public class MLectureNext {

	private String abstr;
	private String contentType;
	private String lecturer;
	private int newsId;
	private String occupation;
	/**
	 * May be null; the getter returns the stored list itself, so changes a caller makes to it show
	 * up in this object.
	 */
	private List<String> picList;
	private String title;
	/**
	 * Publication date kept as ready-made text rather than as a number.
	 */
	private String pubDateStr;


	public String getPubDateStr() {
		return pubDateStr;
	}

	public void setPubDateStr(String pubDateStr) {
		this.pubDateStr = pubDateStr;
	}

	public String getAbstr() {
		return abstr;
	}

	public void setAbstr(String abstr) {
		this.abstr = abstr;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
