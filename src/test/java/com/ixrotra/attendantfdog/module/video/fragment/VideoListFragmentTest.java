/*
 * Shows VideoListFragment with a keyword argument inside the nested Host activity. It then drives
 * searchVideos with a minimal ISearchView that only counts showResult calls. The search POSTs
 * api/v2/query with the keyword, type V and the member, and the fragment sends the returned
 * videoNextStr as the cursor of its next query. A result list shows the videos and hides noResult,
 * and an empty list shows noResult. Host reads the fragment from a static field, so show must set
 * it before launching.
 */
package com.ixrotra.attendantfdog.module.video.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.bean.MArticle;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.ISearchView;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching videos by keyword with VideoListFragment in search mode. No screen of the app hands the fragment a
 * keyword, so it is shown here in a plain screen and searched through its searchVideos, as a search screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

	private BackendStandIn backend;
	/**
	 * Bumped by the search view's showResult; each test gets a new instance, so the count starts
	 * at zero.
	 */
	private int resultsShown;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void searchListsTheVideosFoundAndAsksForMoreWithTheCursor() {
		backend.answer("api/v2/query", "{\"returnCode\":\"000\",\"data\":{\"videoNextStr\":\"p2\",\"videoList\":[{\"id\":\"v1\",\"content\":\"雪地跑步\"}]}}");
		VideoListFragment fragment = show("跑步");
		// Showing the fragment with a keyword sends no query; only searchVideos does.
		assertNull(backend.last("api/v2/query"));

		fragment.searchVideos(searchScreen());
		// settle waits until no request has come for half a second, which also lets the follow-up
		// page query go out.
		AppRun.settle();

		List<BackendStandIn.Request> queries = new ArrayList<>();
		// The checks below rely on requests() keeping arrival order, so the first query is the
		// initial search.
		for (BackendStandIn.Request request : backend.requests()) if (request.path.endsWith("api/v2/query")) queries.add(request);
		// At least two queries: the first page and the one asking with the cursor; further ones
		// are tolerated.
		assertTrue(queries.toString(), queries.size() >= 2);
		assertEquals("POST", queries.get(0).method);
		assertEquals("跑步", queries.get(0).param("query"));
		assertEquals("V", queries.get(0).param("type"));
		assertEquals("m1", queries.get(0).param("memberId"));
		// The first query sends no cursor, and the second sends p2, the videoNextStr of the first
		// answer.
		assertNull(queries.get(0).param("nextStr"));
		assertEquals("p2", queries.get(1).param("nextStr"));
		// showResult ran exactly once, though two or more queries went out.
		assertEquals(1, resultsShown);
		assertTrue(AppRun.texts(fragment.getActivity()).contains("雪地跑步"));
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.noResult).getVisibility());
	}

	// nothing found shows the no-result picture
	@Test
	public void nothingFoundShowsTheNoResultPicture() {
		backend.answer("api/v2/query", "{\"returnCode\":\"000\",\"data\":{\"videoNextStr\":\"\",\"videoList\":[]}}");
		VideoListFragment fragment = show("猫");

		fragment.searchVideos(searchScreen());
		AppRun.settle();

		assertEquals(1, resultsShown);
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.noResult).getVisibility());
	}

	/** A plain screen holding the fragment. */
	public static class Host extends AppCompatActivity {
		/**
		 * Static because Robolectric builds Host itself, and no constructor argument can carry the
		 * fragment; show sets it before each launch.
		 */
		static VideoListFragment fragment;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(R.style.AppThemeNoActionBar);
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(R.id.contentFl);
			setContentView(frame);
			// commitNow attaches the fragment synchronously, so its view exists when launch
			// returns.
			getSupportFragmentManager().beginTransaction().add(R.id.contentFl, fragment).commitNow();
		}
	}

	/**
	 * The arguments give the member and the keyword that the search will send.
	 */
	private static VideoListFragment show(String keyword) {
		Bundle arguments = new Bundle();
		arguments.putString("memberId", "m1");
		arguments.putString("search", keyword);
		Host.fragment = new VideoListFragment();
		Host.fragment.setArguments(arguments);
		// A null intent makes launch build Host without one.
		AppRun.launch(Host.class, null);
		return Host.fragment;
	}

	/** The search screen's side: counts the results it is told to show. */
	private ISearchView searchScreen() {
		// Only showResult is observed; the other callbacks do nothing and the list getters return
		// null.
		return new ISearchView() {
			public void showResult() {
				resultsShown++;
			}

			public void showError() {
			}

			public void hideLoading() {
			}

			public void showLoading() {
			}

			public void showEmptyView() {
			}

			public void setPage(int page) {
			}

			public List<MSpecialTopic> getTopics() {
				return null;
			}

			public List<MArticle> getArticles2() {
				return null;
			}

			public void showMoreResult() {
			}
		};
	}
}
