/*
 * Section header entry of the template list, marked with style 0.
 */
package com.ixrotra.attendantfdog.module.alert.entity;

/**
 * 列表Section model
 */
public class MAlertTemplateSection extends MBaseSearchAlert {

	public MAlertTemplateSection() {
		super();
		setStyle(0);
	}

}
