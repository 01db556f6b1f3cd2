/*
 * Marks a section entry in a MBaseSearchAlert list with style 0.
 */
package com.ixrotra.attendantfdog.alert.entity;

public class MAlertTemplateSection extends MBaseSearchAlert {

	public MAlertTemplateSection() {
		super();
		setStyle(0);
	}
}
