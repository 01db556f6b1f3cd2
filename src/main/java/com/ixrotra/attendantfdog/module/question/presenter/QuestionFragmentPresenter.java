/*
 * Owns one list of questions, created empty in the constructor and handed out by reference, so
 * callers fill and read the same instance.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import com.ixrotra.attendantfdog.module.question.bean.MQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragmentPresenter {

	private List<MQuestion> questions;

	public QuestionFragmentPresenter() {
		super();
		questions = new ArrayList<MQuestion>();
	}

	public List<MQuestion> getQuestions() {
		return questions;
	}
}
