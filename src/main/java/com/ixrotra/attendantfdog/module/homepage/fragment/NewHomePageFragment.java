/*
 * Sets up a toolbar page on the fragment_new_homepage layout and creates a NewHomePageAdapter
 * before the view is built. reload passes on to the presenter's refreshData, and refreshAdapter
 * redraws the adapter's rows. The tab, scroll and load-result callbacks below have empty bodies,
 * so calling them changes nothing.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.os.Bundle;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.adapter.NewHomePageAdapter;
import com.ixrotra.attendantfdog.module.homepage.presenter.HomePagePresenter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

import java.util.List;

/**
 * 首页界面
 */
public class NewHomePageFragment extends BaseToolBarFragment {

	private NewHomePageAdapter adapter;
	private HomePagePresenter presenter;

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		adapter = new NewHomePageAdapter();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_new_homepage);
	}

	public void reload() {
		presenter.refreshData();
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void onTabSelected(int position) {

	}

	public void onScrollChanged(int scrollState, int selectedTab) {

	}

	public void onItemsLoaded(List<String> naviBarList) {

	}

	public void onLoadFinished() {
	}

	public void onLoadError() {

	}

	public void onEmpty() {

	}
}
