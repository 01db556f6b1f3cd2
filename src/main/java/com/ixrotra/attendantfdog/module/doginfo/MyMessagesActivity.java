package com.ixrotra.attendantfdog.module.doginfo;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.fragment.CollectionFragment;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Two tabs that host the same CollectionFragment, told apart only by the "mode" argument each page
 * gets.
 */
public class MyMessagesActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private Indicator indicator;
	private IndicatorViewPager indicatorViewPager;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_message;
	}
	
	@Override
	protected void initSystemServices() {
		super.initSystemServices();
	}
	
	@TargetApi(14)
	@Override
	protected void initViews() {
		super.initViews();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		viewPager = (ViewPager)findViewById(R.id.tabmain_viewPager);
		indicator = (Indicator)findViewById(R.id.tabmain_indicator);
		int selectedColor = resources.getColor(R.color.theme_color);
		int unSelectedColor = resources.getColor(R.color.dark_grey);
		// The selected tab title is drawn at 16 * 1.2 = 19.2 in theme_color, the others at 16 in
		// dark_grey.
		indicator.setOnTransitionListener(new OnTransitionTextListener(16 * 1.2f, 16, selectedColor, unSelectedColor));
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			// Called right after finish() so the closing screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private class MessagePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The tab count comes from this array, so each index here needs a matching case in
		 * getFragmentForPage.
		 */
		private String[] tabTitles = {"个人消息","系统消息"};
		private LayoutInflater inflater = null;
		public MessagePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Inflate only when the indicator hands in no view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.image_tab, container, false);
			}
			TextView textView = (TextView)convertView.findViewById(R.id.tab);
			textView.setText(tabTitles[position]);
			return textView;
		}
		
		@Override
		public Fragment getFragmentForPage(int position) {
			BaseToolBarFragment fragment = null;
			// Position 0 gets mode 1 and position 1 gets mode 2.
			switch(position) {
			case 0:
				fragment = new CollectionFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("mode", 1);
				fragment.setArguments(bundle1);
				break;
			case 1:
				fragment = new CollectionFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("mode", 2);
				fragment.setArguments(bundle2);
				break;
			}
			return fragment;
		}
	}
}
