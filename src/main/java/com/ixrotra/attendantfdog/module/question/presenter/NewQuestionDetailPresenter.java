/*
 * Drives a question detail screen: loading the question with its first page of answers, paging in
 * more answers, posting a reply and adopting an answer. Each operation has its own response
 * handler, all created in the constructor and sharing one Gson. The detail and more-answers
 * handlers share the answers list and the nextStr cursor; the first replaces the list and the
 * second appends to it. The view is told to refresh after loads, and it gets onAnswerPosted or
 * onAnswerAdopted after a 000 reply to those requests.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.app.Activity;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.question.bean.MAnswer;
import com.ixrotra.attendantfdog.module.question.bean.MQuestionDetailResp;
import com.ixrotra.attendantfdog.module.question.interf.IQuestionDetail;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewQuestionDetailPresenter {

	private CtmJsonHttpRespHandler detailHandler;

	private CtmJsonHttpRespHandler moreAnswersHandler;

	private CtmJsonHttpRespHandler postAnswerHandler;

	private CtmJsonHttpRespHandler adoptHandler;

	/**
	 * Answer paging cursor: set to "original" for a fresh load and then to whatever the server
	 * returns; an empty value stops loadMoreAnswers.
	 */
	private String nextStr;

	private MInterlocution question;

	/**
	 * The same list instance is cleared and refilled on reloads, so an adapter holding it sees the
	 * changes after refresh, unless setAnswers swaps in another instance.
	 */
	private List<MAnswer> answers;

	private IQuestionDetail view;

	/**
	 * True while a reply post is in flight; it is reset on success and in both failure callbacks.
	 */
	private boolean answerPending = false;

	private Activity activity;

	public NewQuestionDetailPresenter(IQuestionDetail view, Activity activity) {
		answers = new ArrayList<MAnswer>();
		this.view = view;
		this.activity = activity;
		final Gson gson = new Gson();

		detailHandler = new CtmJsonHttpRespHandler(this.activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MQuestionDetailResp questionDetailResp = gson.fromJson(
						response.toString(), MQuestionDetailResp.class);
				if ("000".equals(questionDetailResp
						.getReturnCode())) {
					// Cleared only after a 000 reply, so a failed reload leaves the previous
					// answers in place.
					answers.clear();
					question = questionDetailResp.getQuestion();
					// When the answer list is missing, the question and cursor still update, so
					// the question shows with no answers.
					if (questionDetailResp.getAnswers().getList() != null) {
						answers.addAll(questionDetailResp.getAnswers()
								.getList());
					}
					nextStr = questionDetailResp.getAnswers().getNextStr();
					view.refresh();
				} else {
					// A non-000 reply shows the message the server supplied, while the
					// more-answers handler ignores such replies without a message.
					WickToastUtil.customToast(NewQuestionDetailPresenter.this.activity, questionDetailResp.getReturnAppSugMsg());
				}
			}
		};

		moreAnswersHandler = new CtmJsonHttpRespHandler(this.activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MQuestionDetailResp questionDetailResp = gson.fromJson(
						response.toString(), MQuestionDetailResp.class);
				if ("000".equals(questionDetailResp
						.getReturnCode())) {
					if (questionDetailResp.getAnswers().getList() != null) {
						answers.addAll(questionDetailResp.getAnswers()
								.getList());
					}
					// If the server returns an empty cursor here, later loadMoreAnswers calls do
					// nothing.
					nextStr = questionDetailResp.getAnswers().getNextStr();
					view.refresh();
				}
			}
		};

		postAnswerHandler = new CtmJsonHttpRespHandler(this.activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResponse = gson.fromJson(response.toString(), MBaseResponse.class);
				if ("000".equals(baseResponse.getReturnCode())) {
					view.onAnswerPosted();
					WickToastUtil.customToast(activity, "回答成功");
				}
				// Reset whatever the return code is, so that a rejected post can be retried.
				answerPending = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				answerPending = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				answerPending = false;
			}
		};

		adoptHandler = new CtmJsonHttpRespHandler(this.activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResponse = gson.fromJson(response.toString(),
						MBaseResponse.class);
				if ("000".equals(baseResponse
						.getReturnCode())) {
					view.onAnswerAdopted();
				}
			}
		};
	}

	public MInterlocution getQuestion() {
		return question;
	}

	public void setQuestion(MInterlocution question) {
		this.question = question;
	}

	public List<MAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<MAnswer> answers) {
		this.answers = answers;
	}

	public void loadQuestionDetail(String questionId, String memberId,
			long histroyAnswerId) {
		// Resetting the cursor makes the request fetch the first page, and the detail handler then
		// replaces the list rather than appending to it.
		nextStr = "original";
		HttpUtil.get(CommConstants.questionDetailUrl,
				CommParamsCreateUtil.accessQuestionParams(questionId, memberId, nextStr,
						histroyAnswerId), (AsyncHttpResponseHandler) detailHandler);
	}

	public void loadMoreAnswers(String questionId, String memberId,
			long histroyAnswerId) {
		// An empty cursor means there are no more pages, so no request is sent.
		if (!StringUtils.isEmptyString(nextStr)) {
			HttpUtil.get(CommConstants.questionDetailUrl,
					CommParamsCreateUtil.accessQuestionParams(questionId, memberId,
							nextStr, histroyAnswerId),
					(AsyncHttpResponseHandler) moreAnswersHandler);
		}
	}

	public void postAnswer(String questionId,
			String answerTo, String content, String source,
			List<String> images) {
		// A second post made while one is pending is dropped without notice; it is not queued.
		if (answerPending) {
			return;
		}
		// questionId must not be null, since equals is called on it. A reply aimed at the question
		// id itself is sent with an empty answerTo; for example, postAnswer("42", "42", ...) posts
		// answerTo "".
		if (questionId.equals(answerTo)) {
			answerTo = "";
		}
		answerPending = true;
		HttpUtil.post(CommConstants.askMoreQuestionUrl,
				CommParamsCreateUtil.questionReplyParams(questionId,
						answerTo, content, source, images),
				postAnswerHandler);
	}

	/**
	 * Has no pending guard, so each call sends its own request.
	 */
	public void adoptAnswer(String questionId, String answerId,
			int index) {
		HttpUtil.post(CommConstants.adoptAnswerUrl,
				CommParamsCreateUtil.answerSubmitParams(questionId,
						answerId, index), adoptHandler);
	}

}
