/*
 * Shows the presenter's test list in a RecyclerView with swipe-to-refresh. Loading starts as soon
 * as the views are set up. The presenter calls onTestListLoaded, which hides the progress bar and
 * rebinds the adapter.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.square.adapter.DogTestAdapter;
import com.ixrotra.attendantfdog.module.square.interf.IDogTest;
import com.ixrotra.attendantfdog.module.square.presenter.DogTestPresenter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

public class DogTestFragment extends BaseToolBarFragment implements IDogTest {
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private DogTestAdapter adapter;
	private DogTestPresenter presenter;
	private ProgressBar progressBar;

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		// The presenter is built first because the adapter is created with the presenter's list.
		presenter = new DogTestPresenter(this, getActivityContext());
		adapter = new DogTestAdapter(getActivityContext(), presenter.getTestList());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_dog_test);

		swipeRefreshLayout = (SwipeRefreshLayout) findContentView(R.id.swipe_refresh_layout);
		recyclerView = (RecyclerView) findContentView(R.id.recycler_view);
		progressBar = (ProgressBar) findContentView(R.id.progressBar);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.loadTestList();
				// The spinner is cleared right after the request is sent, not when data arrives.
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		// The first load; the progress bar stays visible until onTestListLoaded runs.
		presenter.loadTestList();
	}

	@Override
	public void onTestListLoaded() {
		progressBar.setVisibility(View.GONE);
		// The adapter is given the presenter's current list before it redraws.
		adapter.setTests(presenter.getTestList());
		adapter.notifyDataSetChanged();
	}
}
