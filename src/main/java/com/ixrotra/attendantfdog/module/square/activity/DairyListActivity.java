/*
 * Shows the diary list by hosting a NewsModuleFragment in the contentFl container, configured with
 * content type "D". initData builds the fragment and its arguments, and initView commits it. Both
 * menu callbacks pass through to the fragment, so its menu items appear in this activity's action
 * bar.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.view.NewsModuleFragment;

/**
 *  日记列表界面
 */
public class DairyListActivity extends BaseCustomTouchActionbarActivity {

	private NewsModuleFragment newsFragment;


	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = new Bundle();
		bundle.putString("contentType","D");
		// initView adds this instance, so initData has to have created it before initView runs.
		newsFragment =new NewsModuleFragment();
		newsFragment.setArguments(bundle);

	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.contentFl,newsFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dairy_list;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Guards the case where the fragment has not been created yet; the menu then only gets the
		// superclass items.
		if (newsFragment != null){
			newsFragment.onCreateOptionsMenu(menu,getMenuInflater());
		}
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (newsFragment != null){
			// The fragment's own return value is not used; the result always comes from the
			// superclass.
			newsFragment.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
}
