package com.ixrotra.attendantfdog.module.alert.entity;

/**
 * Base of the rows of the alert template list. The style picks the row: 0 section, 1 template.
 */
public class MBaseSearchAlert {

	private int style;

	public void setStyle(int style) {
		this.style = style;
	}
}
