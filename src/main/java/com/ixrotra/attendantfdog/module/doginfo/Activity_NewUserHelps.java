/*
 * Shows eight help images as swipeable ViewPager pages, linked to a tab indicator through
 * IndicatorViewPager. initViews wires the adapter, sets the offscreen limit and hooks the back
 * button. Both that button and the hardware Back key go through closeActivity, which finishes with
 * a slide-out animation. The anonymous adapter gives one indicator tab per page and reuses
 * recycled ImageViews.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 新手帮助界面
 */
public class Activity_NewUserHelps extends BaseFragmentActivity {

    private ViewPager viewPager;
    private Indicator indicator ;
    private IndicatorViewPager indicatorViewPager;

    private ImageView backButton;

    /**
     * Page order follows this array, and getCount returns its length, so adding or removing an
     * entry changes the page count with no other edit.
     */
    private int[] guideImages = new int[]
            {
                    R.drawable.tishi_1,
                    R.drawable.tishi_2,
                    R.drawable.tishi_3,
                    R.drawable.tishi_4,
                    R.drawable.tishi_5,
                    R.drawable.tishi_6,
                    R.drawable.tishi_7,
                    R.drawable.tishi_8
            };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newuserhelp;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();

        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);

        indicator = (Indicator) findViewById(R.id.guide_indicator);


        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        indicatorViewPager.setAdapter(pagerAdapter);

        // Keeps two pages on each side of the current one alive, so nearby images are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(2);

        backButton = (ImageView) findViewById(R.id.backBtn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeActivity();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes Back, so the default handling is skipped and closeActivity's
        // animation is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();

        // Must come right after finish to replace the default exit transition with these slides.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private IndicatorViewPager.IndicatorViewPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Every tab uses the same guide_indicator layout; position is ignored and a recycled
            // view is returned unchanged.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.guide_indicator, container, false);
            }

            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {

            ImageView imageView ;
            // Only a fresh ImageView gets full-size params and FIT_CENTER; a recycled one keeps
            // them and just receives a new image.
            if (convertView == null) {
                imageView = new ImageView(getApplicationContext());
                convertView = imageView;

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                imageView.setLayoutParams(params);

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {

                imageView = (ImageView)convertView;
            }

            imageView.setImageResource(guideImages[position]);

            return convertView;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }
    };
}
