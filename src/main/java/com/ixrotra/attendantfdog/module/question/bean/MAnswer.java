/*
 * Holds one answer to a question: who gave it, its status, text, time description and picture
 * urls. Member, name, avatar, content, time and pictures can be changed through setters, while id,
 * member type and status can only be read.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import java.util.List;

/**
 * An answer to a question. memberType D marks an answer of a doctor.
 */
public class MAnswer {

	private int id;
	private String memberId;
	private String memberType;
	private String name;
	private String avatar;
	private String status;
	private String content;
	private String timeDesc;
	private List<String> pics;

	public int getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
