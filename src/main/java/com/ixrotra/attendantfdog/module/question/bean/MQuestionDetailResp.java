/*
 * Reply for a question detail: the question itself and an MAnswers block.
 * NewQuestionDetailPresenter reads the answer list and nextStr from that block, replacing its list
 * on a first load and appending to it on later loads.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.square.bean.MAnswers;

public class MQuestionDetailResp extends MBaseResponse {
	
	private MAnswers answers;
	
	private MInterlocution question;

	public MAnswers getAnswers() {
		return answers;
	}

	public void setAnswers(MAnswers answers) {
		this.answers = answers;
	}

	public MInterlocution getQuestion() {
		return question;
	}

	public void setQuestion(MInterlocution question) {
		this.question = question;
	}
	
	
}
