/*
 * Hosts a ViewPager whose AdoptPagerAdapter is built with a type number read from the launching
 * intent.
 */
package com.ixrotra.attendantfdog.alert.myownadopt;

import android.support.v4.view.ViewPager;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.adapter.AdoptPagerAdapter;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

public class MyOwnAdoptActivity extends BaseActionbarActivity {

	private ViewPager viewPager;

	public static final String EXTRA_TYPE="TYPE_MYOWNADOPT";
	
	private int type=1;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_myownadopt;
	}

	@Override
	protected void initSystemServices() {
		super.initSystemServices();
		// The key is the same string as EXTRA_TYPE. If the extra is absent this yields 5, so the
		// initial value of 1 is overwritten whenever this method runs.
		type=getIntent().getIntExtra("TYPE_MYOWNADOPT",5);
	}

	@Override
	protected void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		AdoptPagerAdapter adapter = new AdoptPagerAdapter(getSupportFragmentManager(), type);
		viewPager.setAdapter(adapter);
	}

}
