package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

/**
 * A system message: its text, date and the page it opens. selected marks it for deleting.
 */
public class MSysMsgDetail extends MBaseModel {

	private int id;
	private String msg;
	private String dateStr;
	private String url;
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
