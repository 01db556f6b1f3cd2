package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseModel;

/**
 * A member who praised a content.
 */
public class MPraiseInfo extends MBaseModel {

	private String memberId;
	private String avatar;
	private String dogName;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDogName() {
		return dogName;
	}

	public void setDogName(String dogName) {
		this.dogName = dogName;
	}
}
