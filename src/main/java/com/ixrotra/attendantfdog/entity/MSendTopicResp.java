/*
 * Response that adds a topic id and date to the MBaseResponse fields; the id reads 0 and the date
 * reads null until set.
 */
package com.ixrotra.attendantfdog.entity;

public class MSendTopicResp extends MBaseResponse {

	private int topicId;

	private String topicDate;

	public String getTopicDate() {
		return topicDate;
	}

	public void setTopicDate(String topicDate) {
		this.topicDate = topicDate;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
}
