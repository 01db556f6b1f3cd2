/*
 * Three text fields for deworming, ectoparasite and immune information. It is nested inside
 * MDogCondition as its physicalCondition part, so Gson fills it by field name when it parses that
 * reply.
 */
package com.ixrotra.attendantfdog.module.question.bean;

public class MPhysicalCondition {
	
	private String dewormInfo;
	
	private String ectoparasiteInfo;
	
	private String immuneInfo;

	public String getDewormInfo() {
		return dewormInfo;
	}

	public void setDewormInfo(String dewormInfo) {
		this.dewormInfo = dewormInfo;
	}

	public String getEctoparasiteInfo() {
		return ectoparasiteInfo;
	}

	public void setEctoparasiteInfo(String ectoparasiteInfo) {
		this.ectoparasiteInfo = ectoparasiteInfo;
	}

	public String getImmuneInfo() {
		return immuneInfo;
	}

	public void setImmuneInfo(String immuneInfo) {
		this.immuneInfo = immuneInfo;
	}
	
	
}
