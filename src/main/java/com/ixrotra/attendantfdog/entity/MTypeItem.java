/*
 * Holds one type choice: an icon id, a title value, a selected flag and the type code the server
 * returns, so a chosen item can be mapped back to a noticeSubType value.
 */
package com.ixrotra.attendantfdog.entity;

public class MTypeItem {
	
	/** 图标 */
	private int drawableId;
	
	/** 文字 */
	private String titleId;
	
	/** 是否被选中 */
	private boolean selected;
	
	/** 服务端返回的类型 */
	private String noticeSubType;

	public String getNoticeSubType() {
		return noticeSubType;
	}

	public void setNoticeSubType(String noticeSubType) {
		this.noticeSubType = noticeSubType;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	/**
	 * Starts false; nothing in this class clears the flag on other items when one item is
	 * selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
