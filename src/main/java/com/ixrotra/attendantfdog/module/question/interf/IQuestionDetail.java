/*
 * Refreshable view for a question detail screen; NewQuestionDetailPresenter calls refresh after
 * loads, onAnswerPosted after a successful reply and onAnswerAdopted after a successful adoption.
 */
package com.ixrotra.attendantfdog.module.question.interf;

import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

public interface IQuestionDetail extends IBaseRefresh {

	/**
	 * 当问题详情展示出来后
	 */
	void onDetailShown(String memberId, String questionId);

	/**
	 * 评价答案后
	 */
	void onAnswerEvaluated(int score);

	/**
	 * 采纳答案后
	 */
	void onAnswerAdopted();

	/**
	 * 提交回答后
	 */
	void onAnswerPosted();
}
