/*
 * Lets the personal page reload the home screen and get its header view.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.view.View;

/**
 * 首页(TabMainActivity)提供给个人主页的回调
 */
public interface ITabMain {

	/**
	 * 重新加载首页数据
	 */
	void refresh();

	View getHeaderView();
}
