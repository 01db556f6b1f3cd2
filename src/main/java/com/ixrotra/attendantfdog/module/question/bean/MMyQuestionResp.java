/*
 * Reply carrying a list of questions and a minQuestionId, along with the return code inherited
 * from MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MMyQuestionResp extends MBaseResponse {
	
	/**
	 * Primitive long, so it reads 0 rather than null when never set.
	 */
	private long minQuestionId;
	
	private List<MQuestion> questionList;

	public long getMinQuestionId() {
		return minQuestionId;
	}

	public void setMinQuestionId(long minQuestionId) {
		this.minQuestionId = minQuestionId;
	}

	public List<MQuestion> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<MQuestion> questionList) {
		this.questionList = questionList;
	}
}
