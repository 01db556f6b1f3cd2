package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

/**
 * A collected content (news, column...). isSelect marks it for cancelling; isSelected and
 * setSelected are other names of the same flag.
 */
public class MCollection extends MBaseModel {

	private String collectionId;
	private String contentType;
	private String title;
	private String pic;
	private String timeDesc;
	private boolean isSelect;

	public String getCollectionId() {
		return collectionId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isSelected() {
		return isSelect;
	}

	public void setSelected(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
