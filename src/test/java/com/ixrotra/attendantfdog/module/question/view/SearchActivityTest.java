/*
 * Tests SearchActivity, which sends an api/queryv8.htm POST for the query given at launch and
 * shows the answer in three fragments: columns, Q&A and articles. The shared JSON rows TOPIC,
 * QUESTION and ARTICLE fill those lists. Helpers launch the screen with a query, take a fragment's
 * first row and find a view by its exact text. The tests check the request parameters, the
 * rendered texts, the intent each tap starts, paging of the Q&A tab by nextStr, the empty-result
 * screen and sharing a column into a chat.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.activity.AskActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching columns, articles and Q&A from the find-answers screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Column row with id 31; its problem text "怎么洗" is expected as the topic description when the
	 * column is shared into a chat.
	 */
	private static final String TOPIC = "{\"id\":31,\"noticeName\":\"洗澡专题\",\"problem\":\"怎么洗\",\"answerNum\":2,\"tagList\":[\"洗澡\"]}";
	/**
	 * Question id 7 owned by m2; the row is expected to show tagDesc in 【】 before the question,
	 * "【护理】多久洗澡一次".
	 */
	private static final String QUESTION = "{\"id\":7,\"memberId\":\"m2\",\"dogName\":\"旺财\",\"tagDesc\":\"护理\",\"question\":\"多久洗澡一次\","
			+ "\"status\":\"N\",\"credit\":\"5\",\"picList\":[]}";
	/**
	 * Article id 41, which opens by action with newsId as the string "41".
	 */
	private static final String ARTICLE = "{\"id\":41,\"title\":\"洗澡指南\",\"abstr\":\"水温\",\"contentType\":\"N\",\"picList\":[\"a.jpg\"]}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/**
	 * The query travels in EXTRA_SEARCH_CONTENT, and the tests expect the search request to be
	 * sent on launch with no typing.
	 */
	private SearchActivity search(String query) {
		return AppRun.launch(SearchActivity.class, new Intent().putExtra(SearchActivity.EXTRA_SEARCH_CONTENT, query));
	}

	/**
	 * Takes the first attached child of the fragment's recyclerview; the fragment must already
	 * have a view, since getView() is dereferenced.
	 */
	private static View row(SearchResultFragment fragment) {
		RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
		return list.getChildAt(0);
	}

	/**
	 * Depth-first walk from view that returns the first TextView whose text equals text exactly,
	 * or null when no view in the subtree matches.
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
	public void searchShowsTheThreeResultListsAndOpensAResult() {
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"column\":{\"columnList\":[" + TOPIC + "]},"
				+ "\"qa\":{\"qaList\":[" + QUESTION + "]},\"article\":{\"articleList\":[" + ARTICLE + "]}}");

		SearchActivity activity = search("洗澡");

		// Taken with last, the newest request to that path, which here is the one search sent on
		// launch.
		BackendStandIn.Request request = backend.last("api/queryv8.htm");
		assertNotNull(request);
		assertEquals("POST", request.method);
		assertEquals("洗澡", request.param("query"));
		// The first search sends an empty type, unlike the Q&A page requests, which send Q.
		assertEquals("", request.param("type"));
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("洗澡专题") && texts.contains("【护理】多久洗澡一次") && texts.contains("洗澡指南"));

		// Each tap is followed by AppRun.started to read the intent it fired, so the three intents
		// are checked one by one in order.
		row(activity.specialTopicFragment).performClick();
		Intent topic = AppRun.started(activity);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(31, topic.getIntExtra("id", 0));
		assertTrue(topic.getStringExtra("loadUrl"), topic.getStringExtra("loadUrl").contains("memberId=m1&id=31"));
		row(activity.questionFragment).performClick();
		Intent question = AppRun.started(activity);
		assertEquals(NewQuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		// Read with getLongExtra, so the id must be put as a long; an int extra would read back as
		// the default 0.
		assertEquals(7L, question.getLongExtra("question_id", 0));
		assertEquals("m2", question.getStringExtra("owner_id"));
		row(activity.articleFragment).performClick();
		Intent article = AppRun.started(activity);
		// Articles open by the NEWS_DETAIL action string, not by an explicit component.
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", article.getAction());
		assertEquals("41", article.getStringExtra("newsId"));
	}

	// the Q&A tab asks for its next page with type Q and the nextStr of the last page
	@Test
	public void qaTabPagesWithNextStr() {
		// Only the qa block carries a nextStr, q2; the column and article lists are empty.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"column\":{\"columnList\":[]},"
				+ "\"qa\":{\"nextStr\":\"q2\",\"qaList\":[" + QUESTION + "]},\"article\":{\"articleList\":[]}}");

		SearchActivity activity = search("洗澡");
		// On launch the Q&A tab already asks for page two: type Q, nextStr q2 and the same query.
		BackendStandIn.Request more = backend.last("api/queryv8.htm");
		assertEquals("Q", more.param("type"));
		assertEquals("q2", more.param("nextStr"));
		assertEquals("洗澡", more.param("query"));

		RecyclerView list = (RecyclerView) activity.questionFragment.getView().findViewById(R.id.recyclerview);
		// The second page holds only a qa block, with nextStr q3 and a question renamed so its row
		// can be found.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"qa\":{\"nextStr\":\"q3\",\"qaList\":["
				+ QUESTION.replace("多久洗澡一次", "第二页问题") + "]}}");
		list.scrollBy(0, 10000);
		AppRun.settle();
		// Third answer: an empty qaList with no nextStr, registered before the second scroll.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"qa\":{\"qaList\":[]}}");
		list.scrollBy(0, 10000);
		AppRun.settle();
		// The last request carries q3 from the second page, and the second page's row is still
		// shown afterwards.
		assertEquals("q3", backend.last("api/queryv8.htm").param("nextStr"));
		List<String> texts = AppRun.texts(list);
		assertTrue(texts.toString(), texts.contains("【护理】第二页问题"));
	}

	// after a Q&A page without nextStr, scrolling on asks for no page again
	@Test
	public void qaTabStopsAfterAPageWithoutNextStr() {
		// Same first answer as the previous test, with nextStr q2 in the qa block.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"column\":{\"columnList\":[]},"
				+ "\"qa\":{\"nextStr\":\"q2\",\"qaList\":[" + QUESTION + "]},\"article\":{\"articleList\":[]}}");
		SearchActivity activity = search("洗澡");
		RecyclerView list = (RecyclerView) activity.questionFragment.getView().findViewById(R.id.recyclerview);
		// The next page has a row but no nextStr.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"qa\":{\"qaList\":["
				+ QUESTION.replace("多久洗澡一次", "最后一页问题") + "]}}");
		// Marks where this test's requests after launch begin in the request list.
		int sent = backend.requests().size();

		list.scrollBy(0, 10000);
		AppRun.settle();
		list.scrollBy(0, 10000);
		AppRun.settle();

		// Gathers the nextStr of each query request after the mark; only one, carrying q2, may
		// follow, and the second scroll adds none.
		List<String> pages = new ArrayList<>();
		for (BackendStandIn.Request request : backend.requests().subList(sent, backend.requests().size())) {
			if (request.path.endsWith("api/queryv8.htm")) pages.add(request.param("nextStr"));
		}
		assertEquals("[q2]", pages.toString());
	}

	// with nothing found the failure image shows, and the ask button carries the query to AskActivity
	@Test
	public void emptyResultShowsFailImageAndAskTakesTheQuery() {
		// All three lists empty, which should swap the pager for the failure image.
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"column\":{\"columnList\":[]},"
				+ "\"qa\":{\"qaList\":[]},\"article\":{\"articleList\":[]}}");

		SearchActivity activity = search("不存在");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_fail).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("没找到答案？去提问"));
		// The ask button is found by its exact text from the decor view; the tap hands the query
		// "不存在" to AskActivity as extra "query".
		withText(activity.getWindow().getDecorView(), "没找到答案？去提问").performClick();
		Intent ask = AppRun.started(activity);
		assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("不存在", ask.getStringExtra("query"));
	}

	// searching from a chat offers to share a column into the chat
	@Test
	public void fromAChatAColumnCanBeSharedIntoIt() {
		backend.answer("api/queryv8.htm", "{\"returnCode\":\"000\",\"column\":{\"columnList\":[" + TOPIC + "]},"
				+ "\"qa\":{\"qaList\":[]},\"article\":{\"articleList\":[]}}");
		// EXTRA_IN_CHAT true is what makes share_btn visible on column rows.
		SearchActivity activity = AppRun.launch(SearchActivity.class, new Intent().putExtra(SearchActivity.EXTRA_SEARCH_CONTENT, "洗澡")
				.putExtra(SearchActivity.EXTRA_IN_CHAT, true));

		View share = row(activity.specialTopicFragment).findViewById(R.id.share_btn);
		assertEquals(View.VISIBLE, share.getVisibility());
		// The share tap starts ChatActivity with the column's id, noticeName and problem as
		// response_topic_* extras.
		share.performClick();
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(31, chat.getIntExtra("response_topic_id", 0));
		assertEquals("洗澡专题", chat.getStringExtra("response_topic_name"));
		assertEquals("怎么洗", chat.getStringExtra("response_topic_des"));
	}
}
