package com.ixrotra.attendantfdog.module.show.activity;

import android.support.v7.widget.SearchView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewTopicNameListActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Job 73
	@Test
	public void searchOffersANewTopicAndCreatesIt() {
		backend.answer("api/v2/hot_topics", "{\"returnCode\":\"000\",\"data\":{\"topicList\":[{\"id\":\"t1\",\"topic\":\"#遛狗#\"}]}}");
		backend.answer("api/v2/query", "{\"returnCode\":\"000\",\"data\":{\"topicCount\":1,\"topicList\":[{\"id\":\"t2\",\"topic\":\"#洗澡狗#\"}]}}");
		backend.answer("api/v2/topics", "{\"returnCode\":\"000\",\"data\":\"t9\"}");

		NewTopicNameListActivity activity = AppRun.launch(NewTopicNameListActivity.class, null);
		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
		SearchView searchView = (SearchView) activity.findViewById(R.id.search_view);
		System.out.println("SV " + searchView);
		searchView.setQuery("洗澡", false);
		AppRun.settle();
		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
	}
}
