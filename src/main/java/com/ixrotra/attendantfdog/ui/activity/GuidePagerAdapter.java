/*
 * Supplies the welcome pager with one full-screen, center-cropped image page per entry in
 * guideImages and one identical indicator tab per page. The indicator library asks for a tab view
 * and a page view at each position, and passes back a recycled view when it has one, which both
 * methods reuse.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 引导页的图片页与圆点指示
 */
public class GuidePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

	/**
	 * Array order is page order, and its length, three here, is the page count returned by
	 * getCount.
	 */
	private int[] guideImages = new int[]{
			R.drawable.guide_page_1,
			R.drawable.guide_page_2,
			R.drawable.guide_page_3
	};

	private Context context;

	public GuidePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return guideImages.length;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		// Every tab inflates the same guide_indicator layout and nothing depends on position, so a
		// recycled tab is returned unchanged.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.guide_indicator, container, false);
		}
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = imageView;
		} else {
			imageView = (ImageView) convertView;
		}
		// Set on both new and recycled views, so a reused ImageView never keeps the previous
		// page's image.
		imageView.setImageResource(guideImages[position]);
		return convertView;
	}
}
