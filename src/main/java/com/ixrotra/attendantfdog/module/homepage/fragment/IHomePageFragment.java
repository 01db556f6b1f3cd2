/*
 * Callbacks through which the home page tab fragments, given an instance in their constructors,
 * report scrolling, failures and refresh needs.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

/**
 * 首页子页面通知首页的回调接口
 */
public interface IHomePageFragment {
	/**
	 * 上滑滚动的条目位置偏移量
	 */
	void onScrollOffset(float offset, float scrollOffset);

	void onPageShown();

	void onPageHidden();

	void onRefreshStart();

	void onRefreshEnd();

	void showLoadFailed();

	/**
	 * 提醒冲突时弹出管家调整提醒的窗口
	 */
	void showSpecialPopup();

	void onRefreshNeeded();
}
