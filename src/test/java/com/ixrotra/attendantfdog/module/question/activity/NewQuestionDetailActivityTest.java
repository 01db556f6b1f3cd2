/*
 * Exercises NewQuestionDetailActivity for question 7 viewed by m1; the expected request signs use
 * the login salt s1. detail() builds the server's reply, which the activity loads on launch and
 * pages through with the nextStr it returns. The tests then drive the answer box: empty text is
 * refused, an answer is sent as a signed POST to api/askmorequesiontv8.htm, and tapping an answer
 * makes an @reply to its author. Pictures are uploaded before posting. For the question's owner,
 * adopting an answer after a confirm dialog posts api/adoptAnswer.htm and reloads the detail.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading a question with its answers, answering it, and adopting an answer. */
@RunWith(RobolectricTestRunner.class)
public class NewQuestionDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// m1 is logged in with salt s1; these tests set no current dog.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"nickname\":\"我\"}}", MLoginModel.class));
	}

	/** The detail answer as the server sends it: the asker, one answer by m3 and the given nextStr. */
	private static String detail(String askerId, String nextStr) throws Exception {
		// dogInfo and physicalCondition are JSON text inside string fields, which the activity
		// parses to build the dog line.
		JSONObject question = new JSONObject().put("id", 7).put("memberId", askerId).put("dogName", "旺财").put("tagDesc", "疾病")
				.put("question", "狗狗一直咳嗽").put("status", "N").put("credit", "5").put("timeDesc", "1小时前").put("picList", new JSONArray())
				.put("dogInfo", "{\"sex\":\"M\",\"ageDesc\":\"2岁\",\"name\":\"旺财\",\"breedDesc\":\"柯基\",\"hairColor\":\"黄\"}")
				.put("physicalCondition", "{\"immuneInfo\":\"已免疫\"}");
		// The single answer has id 55 and is by m3; the adopt request sends that id, and an @reply
		// targets that member.
		JSONObject answer = new JSONObject().put("id", 55).put("memberId", "m3").put("name", "李医生").put("content", "先看看医生").put("timeDesc", "刚才");
		return new JSONObject().put("returnCode", "000").put("question", question)
				.put("answers", new JSONObject().put("nextStr", nextStr).put("list", new JSONArray().put(answer))).toString();
	}

	private NewQuestionDetailActivity open(String ownerId) {
		// EXTRA_OWNER_ID names the question's owner: with m2 the accept button stays hidden, and
		// with m1, the viewer, it shows.
		return AppRun.launch(NewQuestionDetailActivity.class, new Intent().putExtra(NewQuestionDetailActivity.EXTRA_QUESTION_ID, 7L)
				.putExtra(NewQuestionDetailActivity.EXTRA_ACCESS_ID, "m1").putExtra(NewQuestionDetailActivity.EXTRA_OWNER_ID, ownerId));
	}

	private static View answerRow(NewQuestionDetailActivity activity) {
		// The tests read the answer and its accept button from the list's child at index 1, which
		// depends on that order of laid-out children.
		return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1);
	}

	private static String md5(String text) throws Exception {
		// BigInteger drops leading zeros, so %032x pads the digest back to 32 lowercase hex
		// characters.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text, regardless of
	 * visibility. Returns null if there is none.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheQuestionAndPagesItsAnswers() throws Exception {
		backend.answer("api/questionDetailV11.htm", detail("m2", "a2"));

		NewQuestionDetailActivity activity = open("m2");

		// The first recorded request is the load made on launch, and it has no nextStr.
		BackendStandIn.Request first = backend.requests().get(0);
		assertEquals("GET", first.method);
		assertTrue(first.path, first.path.endsWith("api/questionDetailV11.htm"));
		assertEquals("m1", first.param("accessMemberId"));
		assertEquals("m2", first.param("hostMemberId"));
		assertEquals("7", first.param("questionId"));
		assertNull(first.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// The dog line joins sex (M shown as 公), age, name, breed, hair colour and immune info
		// with ", ".
		assertTrue(texts.toString(), texts.contains("狗狗一直咳嗽") && texts.contains("狗狗情况：公, 2岁, 旺财, 柯基, 黄, 已免疫")
				&& texts.contains("李医生") && texts.contains("先看看医生"));
		assertEquals(View.GONE, answerRow(activity).findViewById(R.id.acceptBtn).getVisibility());
		// The reply's nextStr "a2" leads to another request for the next page with it, so the last
		// detail request carries "a2".
		assertEquals("a2", backend.last("api/questionDetailV11.htm").param("nextStr"));
	}

	// a question whose dog has no physical condition still shows its dog
	@Test
	public void questionWithoutPhysicalConditionShowsTheDog() throws Exception {
		JSONObject answer = new JSONObject(detail("m2", ""));
		// Without physicalCondition the dog line ends after the hair colour.
		answer.getJSONObject("question").remove("physicalCondition");
		backend.answer("api/questionDetailV11.htm", answer.toString());

		NewQuestionDetailActivity activity = open("m2");

		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("狗狗一直咳嗽") && texts.contains("狗狗情况：公, 2岁, 旺财, 柯基, 黄"));
	}

	@Test
	public void answersTheQuestionWithASignedPost() throws Exception {
		backend.answer("api/questionDetailV11.htm", detail("m2", ""));
		NewQuestionDetailActivity activity = open("m2");

		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[内容不能为空]", AppRun.toast());
		AppRun.type(activity, R.id.commentEt, "多喝水");
		AppRun.click(activity, R.id.sendMsgBtn);

		BackendStandIn.Request request = backend.last("api/askmorequesiontv8.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("7", request.param("questionId"));
		assertEquals("多喝水", request.param("question"));
		// A plain answer, not a reply, has no atMemberId.
		assertNull(request.param("atMemberId"));
		// Names and values in alphabetical order of the names, then {s1}. memberId m1 is part of
		// the signed string even though only accessMemberId is asserted as a parameter.
		assertEquals(md5("accessMemberIdm1memberIdm1pics[]question多喝水questionId7{s1}"), request.param("sign"));
		assertEquals("[回答成功]", AppRun.toast());
		// On success the box is emptied, and the new answer shows in the answer row with the time
		// "刚刚".
		assertEquals("", ((TextView) activity.findViewById(R.id.commentEt)).getText().toString());
		List<String> texts = AppRun.texts(answerRow(activity));
		assertTrue(texts.toString(), texts.contains("多喝水") && texts.contains("刚刚"));
	}

	// tapping an answer quotes it and the follow-up goes to its author (@reply)
	@Test
	public void tappingAnAnswerRepliesToItsAuthor() throws Exception {
		backend.answer("api/questionDetailV11.htm", detail("m2", ""));
		NewQuestionDetailActivity activity = open("m2");

		answerRow(activity).performClick();
		// Tapping the row quotes the answer as "//@", the author's name, ":" and the content.
		assertEquals("//@李医生:先看看医生", ((TextView) activity.findViewById(R.id.commentEt)).getText().toString());
		AppRun.click(activity, R.id.sendMsgBtn);

		BackendStandIn.Request request = backend.last("api/askmorequesiontv8.htm");
		// The quoted answer's author, m3, becomes atMemberId.
		assertEquals("m3", request.param("atMemberId"));
		assertEquals("//@李医生:先看看医生", request.param("question"));
	}

	// pictures picked from the album are uploaded first and the answer carries their remote paths
	@Test
	public void answerPicturesAreUploadedFirst() throws Exception {
		backend.answer("api/questionDetailV11.htm", detail("m2", ""));
		NewQuestionDetailActivity activity = open("m2");
		AppRun.click(activity, R.id.imageBtn);
		// The image button opens a popup, and that popup's album button starts the photo wall.
		AppRun.popup().getContentView().findViewById(R.id.albumBtn).performClick();
		Intent wall = AppRun.started(activity);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		// The photo wall is told which action to call back with, taken from
		// R.string.action_ask_more.
		assertEquals(activity.getString(R.string.action_ask_more), wall.getStringExtra("callBackAction"));

		File picture = File.createTempFile("cough", ".jpg");
		// The pick returns through onNewIntent with code 100 and the paths, after which the
		// picture area is shown.
		activity.onNewIntent(new Intent().putExtra("code", 100).putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.centerArea).getVisibility());
		AppRun.type(activity, R.id.commentEt, "看图");
		AppRun.click(activity, R.id.sendMsgBtn);

		assertTrue(backend.requests().toString(), backend.last("upyun/petcare-img") != null);
		// As with questions, the remote path is "/question/m1_" plus the local file name, in a
		// JSON array string.
		assertEquals("[\"/question/m1_" + picture.getName() + "\"]", backend.last("api/askmorequesiontv8.htm").param("pics"));
	}

	@Test
	public void askerAdoptsAnAnswerAfterConfirming() throws Exception {
		backend.answer("api/questionDetailV11.htm", detail("m1", ""));
		// m1 both views and owns the question here, so the accept button shows.
		NewQuestionDetailActivity activity = open("m1");
		View accept = answerRow(activity).findViewById(R.id.acceptBtn);
		assertEquals(View.VISIBLE, accept.getVisibility());

		accept.performClick();
		View dialog = AppRun.dialog().getWindow().getDecorView();
		// The confirm text names the question's credit of 5.
		assertTrue(AppRun.texts(dialog).toString(), AppRun.texts(dialog).contains("主人确认采纳么？采纳后5管家币将自动发放给对方哦"));
		// Counted before confirming, so a failure message lists only the requests made by the
		// adoption.
		int loads = backend.requests().size();
		withText(dialog, "确定").performClick();
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/adoptAnswer.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("operateMemberId"));
		assertEquals("7", request.param("questionId"));
		assertEquals("55", request.param("answerId"));
		// Signed the same way: answerId, memberId, operateMemberId and questionId in name order,
		// then {s1}.
		assertEquals(md5("answerId55memberIdm1operateMemberIdm1questionId7{s1}"), request.param("sign"));
		// After the adopt POST the detail is loaded again, so the last recorded request goes to
		// questionDetailV11.
		assertTrue(backend.requests().subList(loads, backend.requests().size()).toString(),
				backend.requests().get(backend.requests().size() - 1).path.endsWith("api/questionDetailV11.htm"));
	}
}
