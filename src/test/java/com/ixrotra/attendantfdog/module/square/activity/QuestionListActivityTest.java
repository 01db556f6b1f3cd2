/*
 * Covers QuestionListActivity, which fetches api/getQuestionList.htm with GET for member m1. It
 * shows each question row and opens NewQuestionDetailActivity with the question, viewer and owner
 * ids. The page helper builds the same one-question answer around a given nextStr and question
 * text. A non-empty nextStr leads to a request for the next page, and a submitted search sends the
 * keyword and drops nextStr, so the search answer replaces the list.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The expert Q&A list, paged with nextStr and searchable by keyword. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/**
	 * Builds an answer with one question, id 9, asked by m2, with the given nextStr; an empty
	 * nextStr means there are no more pages.
	 */
	private static String page(String nextStr, String question) {
		return "{\"returnCode\":\"000\",\"nextStr\":\"" + nextStr + "\",\"qaList\":[{\"id\":9,\"memberId\":\"m2\",\"dogName\":\"豆豆\","
				+ "\"tagDesc\":\"训练\",\"question\":\"" + question + "\",\"status\":\"D\",\"answer\":\"多夸奖\",\"picList\":[]}]}";
	}

	@Test
	public void listsQuestionsPagesAndOpensOne() {
		backend.answer("api/getQuestionList.htm", page("", "怎么教坐下"));

		QuestionListActivity activity = AppRun.launch(QuestionListActivity.class, null);

		BackendStandIn.Request request = backend.last("api/getQuestionList.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// The row puts tagDesc in 【】 before the question text and prefixes the answer with 答: .
		assertTrue(texts.toString(), texts.contains("豆豆") && texts.contains("【训练】怎么教坐下") && texts.contains("答: 多夸奖"));
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		list.getChildAt(0).performClick();
		Intent detail = AppRun.started(activity);
		assertEquals(NewQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// question_id is read as a long. access_id is the logged-in m1, and owner_id is the asker
		// m2 taken from the answer.
		assertEquals(9L, detail.getLongExtra("question_id", 0));
		assertEquals("m1", detail.getStringExtra("access_id"));
		assertEquals("m2", detail.getStringExtra("owner_id"));
	}

	// the next page is asked with the last nextStr, and a search reloads the list for the keyword
	@Test
	public void pagesWithNextStrAndSearchReplacesTheList() {
		backend.answer("api/getQuestionList.htm", page("p2", "怎么教坐下"));
		QuestionListActivity activity = AppRun.launch(QuestionListActivity.class, null);
		// With nextStr p2 the activity asks for page p2 right after launch, so the last request
		// already carries it.
		assertEquals("p2", backend.last("api/getQuestionList.htm").param("nextStr"));

		backend.answer("api/getQuestionList.htm", page("", "掉毛严重"));
		SearchView search = (SearchView) activity.findViewById(R.id.search_view);
		// Passing true submits the query at once. The keyword goes out in the chatGroupId
		// parameter without nextStr, and the result replaces the earlier rows.
		search.setQuery("掉毛", true);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/getQuestionList.htm");
		assertEquals("掉毛", request.param("chatGroupId"));
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("【训练】掉毛严重"));
		assertFalse(texts.toString(), texts.contains("【训练】怎么教坐下"));
	}
}
