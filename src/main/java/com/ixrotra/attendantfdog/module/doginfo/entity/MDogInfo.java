package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

import java.util.Map;

/**
 * The dog's data as it is sent (as JSON) to set the dog info. dogAge is the birth day as yyyyMMdd;
 * recommendMap holds the answers to the recommended alerts.
 */
public class MDogInfo extends MBaseModel {

	private String dogName;
	private String sex;
	private String hasSex;
	private String isNosex;
	private String breed;
	private String hairColor;
	private String birthDate;
	private String dogAge;
	private Map<String, String> recommendMap;

	public String getDogName() {
		return dogName;
	}

	public void setDogName(String dogName) {
		this.dogName = dogName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setHasSex(String hasSex) {
		this.hasSex = hasSex;
	}

	public void setIsNosex(String isNosex) {
		this.isNosex = isNosex;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public void setHairColor(String hairColor) {
		this.hairColor = hairColor;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getDogAge() {
		return dogAge;
	}

	public void setDogAge(String dogAge) {
		this.dogAge = dogAge;
	}

	public Map<String, String> getRecommendMap() {
		return recommendMap;
	}

	public void setRecommendMap(Map<String, String> recommendMap) {
		this.recommendMap = recommendMap;
	}
}
