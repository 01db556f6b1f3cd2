/*
 * Shows the new-user help screen as a swipeable pager. initViews joins the ViewPager and the
 * Indicator into an IndicatorViewPager driven by a GuideAdapter built with this activity. The
 * on-screen back image and the hardware back key are both set up to close the screen, and the key
 * path finishes through exitActivity with a left-to-right slide.
 */
package com.ixrotra.attendantfdog.doginfo;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 *功能描述:新用户帮助界面
 */
public class Activity_NewUserHelps extends BaseFragmentActivity {
	private ViewPager viewPager;
	private Indicator indicator;
	private IndicatorViewPager indicatorViewPager;
	private ImageView backButton;
	int[] guideImages = {
			R.drawable.tishi_1,
			R.drawable.tishi_2,
			R.drawable.tishi_3,
			R.drawable.tishi_4,
			R.drawable.tishi_5,
			R.drawable.tishi_6,
			R.drawable.tishi_7,
			R.drawable.tishi_8,
			};
	/**
	 * Built when the activity object is constructed, before any view exists; initViews attaches it
	 * only after the pager and indicator are found.
	 */
	private IndicatorViewPager.IndicatorViewPagerAdapter adapter = new GuideAdapter(this);

	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	@TargetApi(14)
	protected void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		indicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(adapter);
        //允许viewpager的滑动事件
        viewPager.setCanScroll(true);
        //设置viewpager保留界面不重新加载的页面数量
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPrepareNumber(1);

		backButton = (ImageView) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	/**
	 * 功能描述：点击返回键时返回上一个activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;	
		// The back key is consumed here by returning true, so only exitActivity runs for it; every
		// other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			result = true;
		} else
			{
			result = super.onKeyDown(keyCode, event);
			}
		return result;
	}
    @Override
    protected int getLayoutId() {
        return R.layout.activity_newuserhelp;
    }
    /**
     * 功能描述：结束当前activity，并回到上一个activity
     */
     final void exitActivity()
     {
		finish();
		// Applied right after finish so the closing transition enters from the left and leaves to
		// the right, the reverse of the forward slides used elsewhere.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
     }
     
     
}
