/*
 * Exercises MyQuestionActivity with visitor m1 and a chosen owner. The tests cover the list
 * request, the status labels, opening a question, a question without a pics field, the title for
 * another member, the empty image and a refused reload. open(...) always passes m1 as visitor, so
 * the owner id alone decides between "我的问题" and "TA的问题".
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My questions, opened from the personal centre's "我的求助". */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private MyQuestionActivity open(String ownerId) {
		// Both extras are needed: visiterMemberId becomes accessMemberId and ownerMemberId becomes
		// hostMemberId in the list request.
		return AppRun.launch(MyQuestionActivity.class, new Intent().putExtra("visiterMemberId", "m1").putExtra("ownerMemberId", ownerId));
	}

	@Test
	public void listsMyQuestionsAndOpensOne() {
		// Status A is shown as "已回答"; the next test's status W is shown as "待回答". An empty nextStr
		// marks the last page, and time is in epoch milliseconds.
		backend.answer("api/getquestionlistv8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"questionList\":["
				+ "{\"id\":21,\"type\":\"营养\",\"question\":\"吃什么狗粮\",\"status\":\"A\",\"time\":1500000000000,\"pics\":[]}]}");

		MyQuestionActivity activity = open("m1");

		BackendStandIn.Request request = backend.last("api/getquestionlistv8.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("m1", request.param("hostMemberId"));
		// The first page is requested without a nextStr parameter.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("我的问题") && texts.contains("营养") && texts.contains("吃什么狗粮")
				&& texts.contains("已回答") && !texts.contains("待回答"));
		assertEquals(View.GONE, activity.findViewById(R.id.noContent).getVisibility());
		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
		// Row 0 opens NewQuestionDetailActivity. The numeric id 21 arrives as the long extra
		// question_id, together with the owner id.
		Intent detail = AppRun.started(activity);
		assertEquals(NewQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(21L, detail.getLongExtra("question_id", 0));
		assertEquals("m1", detail.getStringExtra("owner_id"));
	}

	// a question sent without a picture list is listed as one without pictures
	@Test
	public void questionWithoutPictureListIsListed() {
		// This entry has no pics key at all. The row must still render, with its diaryPic view
		// hidden.
		backend.answer("api/getquestionlistv8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"questionList\":["
				+ "{\"id\":22,\"type\":\"健康\",\"question\":\"总是掉毛\",\"status\":\"W\",\"time\":1500000000000}]}");

		MyQuestionActivity activity = open("m1");

		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("总是掉毛") && texts.contains("待回答"));
		assertEquals(View.GONE, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.diaryPic).getVisibility());
	}

	// another member's list is "TA的问题"; an empty list shows the empty image, a refused load the server's message
	@Test
	public void othersListEmptyListAndRefusedLoad() {
		// Empty list for owner m2. The request's hostMemberId is m2, the title switches to "TA的问题"
		// and noContent becomes visible.
		backend.answer("api/getquestionlistv8.htm", "{\"returnCode\":\"000\",\"questionList\":[]}");
		MyQuestionActivity activity = open("m2");
		assertEquals("m2", backend.last("api/getquestionlistv8.htm").param("hostMemberId"));
		assertTrue(AppRun.texts(activity).contains("TA的问题"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noContent).getVisibility());

		// The reply is replaced with returnCode 201 and onRefresh() is called directly. After
		// settle() the server's returnAppSugMsg is the latest toast.
		backend.answer("api/getquestionlistv8.htm", "{\"returnCode\":\"201\",\"returnAppSugMsg\":\"无权查看\"}");
		activity.onRefresh();
		AppRun.settle();
		assertEquals("无权查看", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
