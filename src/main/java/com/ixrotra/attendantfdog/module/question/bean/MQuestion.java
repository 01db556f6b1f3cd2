/*
 * Holds one question in the member's list: id, category type, text, status, time and picture urls.
 * It has getters only.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import java.util.List;

/**
 * A question of the member. time is in milliseconds.
 */
public class MQuestion {

	private long id;
	private String type;
	private String question;
	private String status;
	private long time;
	private List<String> pics;

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getQuestion() {
		return question;
	}

	public String getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public List<String> getPics() {
		return pics;
	}
}
