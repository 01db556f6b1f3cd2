package com.ixrotra.attendantfdog.module.question.bean;

/**
 * The dog a question is asked about, as the physical condition answer gives it (and as it is sent
 * back as JSON). isSterilized is "true" or "false".
 */
public class MDogAskInfo {

	private String id;
	private String name;
	private String sex;
	private String birth;
	private String ageDesc;
	private String breedDesc;
	private String hairColor;
	private String isSterilized;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getAgeDesc() {
		return ageDesc;
	}

	public String getBreedDesc() {
		return breedDesc;
	}

	public String getHairColor() {
		return hairColor;
	}

	public String getIsSterilized() {
		return isSterilized;
	}
}
