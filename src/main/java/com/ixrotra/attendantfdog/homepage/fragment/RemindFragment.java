/*
 * Hosts three alert tabs in a pager that cannot be swiped and is driven by an indicator. Each tab
 * is an AlertExecuteFragment that differs only in its "mode" argument: 0, 1 or 2. initData builds
 * the pager and then calls onRemindViewsReady on the host HomeListener. While building tab views,
 * the adapter keeps the first and third tab labels and the third tab's plus-one view; showGuide
 * highlights the labels and showPlusOneAnimation animates the view. showTabPage refreshes every
 * tab created so far and closes an item in the first or second tab.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.listener.HomeListener;
import com.ixrotra.attendantfdog.module.homepage.fragment.AlertExecuteFragment;
import com.ixrotra.attendantfdog.prefs.GuideStore;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.widget.viewpager.DemonViewpager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

@SuppressLint("NewApi")
public class RemindFragment extends BaseSupportFragment{
	
	public static final String EXTRA_TAB_NAME = "intent_String_tabname";
	public static final String EXTRA_TAB_INDEX = "intent_int_index";
	private IndicatorViewPager indicatorPager;
	
	private AlertExecuteFragment executeFragment;
	
	private AlertExecuteFragment outDateFragment;
	
	private AlertExecuteFragment completedFragment;
	
	private HomeListener fragmentHost;
	
	
	private View executeTabView, completedTabView;
	
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			fragmentHost = (HomeListener)activity;
		}
		catch (Exception e)
		{
			// the host may not implement HomeListener
		}
		
	}
	
	@Override
	protected void initFragmentManagers()
	{
		super.initFragmentManagers();
		// Loaded once here and reused by every call to showPlusOneAnimation.
		plusOneAnimation = AnimationUtils.loadAnimation(activity, R.anim.plus_one_up);
	}
	
	private class TabPagerAdapter extends
	IndicatorViewPager.IndicatorFragmentPagerAdapter
	{
		/**
		 * Labels and icons match by index, and getCount follows the number of labels, so the two
		 * arrays must stay the same length.
		 */
		private String[] tabNames = { "未完成", "已过期","已完成" };
		private int[] tabIcons = { R.drawable.alert_execute_selector, 
				R.drawable.alert_out_date_selector,R.drawable.alert_completed_selector };
		private LayoutInflater inflater;

		public TabPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
			this.inflater = LayoutInflater.from(getActivityContext());
		}

		@Override
		public int getCount()
		{
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container)
		{
			// A recycled tab view is reused, and its label, icon and captured references are set
			// again.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.tab_main, container,
						false);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.alertExecuteTitle);
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					tabIcons[position], 0, 0);
			if(position == 2){
				plusOneView = (TextView)convertView.findViewById(R.id.plusOneUp);
			}
			
			
			if(position == 0){
				executeTabView = textView;
			}
			
			if(position == 2){
				completedTabView= textView;
			}
			
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position)
		{
			// Each call builds a new fragment and overwrites the matching field, so the fields
			// point at the most recently created page of each mode.
			Fragment re = null;
			Bundle bundle;
			switch (position)
			{
			case 0:
			{
				re = executeFragment = new AlertExecuteFragment();
				bundle = new Bundle();
				bundle.putInt("mode", 0);
				re.setArguments(bundle);
				break;
			}
			case 1:
			{
				re = outDateFragment = new AlertExecuteFragment();
				bundle = new Bundle();
				bundle.putInt("mode", 1);
				re.setArguments(bundle);
				break;

			}
			case 2:
			{
				re = completedFragment = new AlertExecuteFragment();
				bundle = new Bundle();
				bundle.putInt("mode", 2);
				re.setArguments(bundle);
				break;
			}
			default:
				break;
			}
			return re;
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		
		this.setContentLayout(R.layout.fragment_remind);
		getResources();
		DemonViewpager viewPager = (DemonViewpager) findContentView(R.id.fragment_tabmain_viewPager);
		Indicator indicator = (Indicator) findContentView(R.id.fragment_tabmain_indicator);
		
		indicatorPager = new IndicatorViewPager(indicator, viewPager);
		
		indicatorPager.setAdapter(new TabPagerAdapter(fragmentManager));
		
		// With swiping off, pages change only through the indicator. A limit of 5 exceeds the
		// three pages, so every page stays alive once it has been created.
		viewPager.setCanScroll(false);
		viewPager.setOffscreenPageLimit(5);
		viewPager.setPrepareNumber(0);
		indicatorPager.setOnIndicatorPageChangeListener(new TabChangeListener(this));
		
		// Throws if the host did not implement HomeListener, because onAttach then left
		// fragmentHost null.
		fragmentHost.onRemindViewsReady();
		
	}
	
	private int initialOffset = 100;
	
	private int computeCenterOffset(View view, RelativeLayout.LayoutParams param) {
		// Left offset that centers a child of the given width inside the view; for example, a view
		// 300 wide and a width of 100 give 150 - 50 = 100.
		return (view.getWidth() / 2) - (param.width / 2);
	}
	
	
	
	
	/**
	 * Every page created so far is refreshed first. Tab 2 gets only the refresh, while tabs 0 and
	 * 1 also close the item at the given position and require that page to exist.
	 */
	public void showTabPage(int tabIndex, int position) {
		if (executeFragment != null) {
			executeFragment.refreshData();
		}
		
		if (outDateFragment != null) {
			outDateFragment.refreshData();
		}
		
		if (completedFragment != null) {
			completedFragment.refreshData();
		}
		
		switch (tabIndex)
		{
		case 0:
			executeFragment.closeItem(position);
			break;
		case 1:
			outDateFragment.closeItem(position);
			break;

		default:
			break;
		}
	}
	
	
	public void resetTab()
	{
		// Closes item 0 on the first tab after refreshing all pages.
		showTabPage(0, 0);
	}
	
	TextView plusOneView;
	
	private Animation plusOneAnimation;
	
	public void showPlusOneAnimation() {
		
		// Does nothing until the third tab's view has been built. The view is hidden again 1000 ms
		// after the animation starts.
		if(plusOneView != null){
			plusOneView.setVisibility(View.VISIBLE);
			
			plusOneView.startAnimation(plusOneAnimation);
			
			new Handler().postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					plusOneView.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	
	public void showGuide(View deleteView)
	{
		//引导页
		if (!GuideStore.getInstance(activity).shouldShowGuide("alertGuide"))
			return;

		GuideStore.getInstance(activity).markGuideShown("alertGuide");

		com.ixrotra.attendantfdog.ui.view.LoadingDialog dialog = new com.ixrotra.attendantfdog.ui.view.LoadingDialog(getActivityContext());
		dialog.setGuides(new Integer[] { 5, 3, 1 }, new Integer[] {
				R.drawable.prompt_2_1, R.drawable.prompt_2_3,
				R.drawable.prompt_2_2 }, new View[] { executeTabView ,completedTabView ,deleteView});
		dialog.show();
	}
	
	
}
