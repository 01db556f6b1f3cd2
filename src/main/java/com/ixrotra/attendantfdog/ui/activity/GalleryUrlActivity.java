/*
 * Shows a set of remote image paths as a full-screen, swipeable pager with a row of dot
 * indicators, and closes itself on a single-finger tap. initSystemServices builds the image
 * display options and fills the static remotePathList from the intent, along with the start
 * position. initViews then builds the pager adapter and one indicator dot per path from that list.
 * onPageSelected keeps one dot lit for the current page.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 通过图片URL以大图模式浏览，轻点退出
 */
public class GalleryUrlActivity extends BaseActionbarActivity implements
		ViewPager.OnPageChangeListener, View.OnLongClickListener {

	public static final String EXTRA_REMOTE_PATH = "remotePath";
	public static final String EXTRA_REMOTE_PATHS = "remotePaths";
	/**
	 * Shared by every instance because it is static, so its contents always reflect the most
	 * recently started screen.
	 */
	public static final List<String> remotePathList = new ArrayList<String>();

	private GalleryViewPager viewPager;
	private int startPosition;
	private int locationX;
	private int locationY;
	private int imageWidth;
	private int imageHeight;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	private ViewGroup indicatorContainer;
	private ImageView indicatorView;
	private ImageView[] indicatorViews;
	private float touchDownX;
	private float touchDownY;
	/**
	 * Set once a second finger touches during the current gesture, so a pinch never counts as a
	 * tap.
	 */
	private boolean multiTouch;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// getAction() equals ACTION_DOWN only for the first finger, so this resets the gesture
		// state once per gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			multiTouch = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			multiTouch = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float touchUpX = event.getX();
			float touchUpY = event.getY();
			// A tap moves less than 5 px on both axes. For example, down at (100,200) and up at
			// (103,198) finishes, while up at (106,200) is treated as a swipe. The event is still
			// passed to super afterwards.
			if (!multiTouch && Math.abs(touchUpX - touchDownX) < 5
					&& Math.abs(touchUpY - touchDownY) < 5) {
				this.finish();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void initSystemServices() {
		super.initSystemServices();

		// RGB_565 stores two bytes per pixel instead of four, which halves the memory used by
		// large images.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.big_pic_default)
				.showImageForEmptyUri(R.drawable.big_pic_no_avatar)
				.showImageOnFail(R.drawable.big_pic_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.considerExifParams(true).build();
		imageLoader = ImageLoader.getInstance();

		// 因可能多次进入本界面，则需要清空list
		remotePathList.clear();

		Intent intent = getIntent();
		String remotePath = intent.getStringExtra(EXTRA_REMOTE_PATH);
		// 单张图片
		if (!StringUtils.isEmptyString(remotePath)) {
			remotePathList.add(remotePath);
		}

		// 多张图片
		ArrayList<String> remotePathArray = intent.getStringArrayListExtra(EXTRA_REMOTE_PATHS);
		if (remotePathArray != null) {
			remotePathList.addAll(remotePathArray);

			// The position and geometry extras are read only with the list extra, so a lone path
			// always starts at 0.
			startPosition = getIntent().getIntExtra("position", 0);
			locationX = getIntent().getIntExtra("locationX", 0);
			locationY = getIntent().getIntExtra("locationY", 0);
			imageWidth = getIntent().getIntExtra("width", 0);
			imageHeight = getIntent().getIntExtra("height", 0);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		UrlPagerAdapter adapter = null;
		// The constructor that takes the start position and display options is used only when
		// there is at least one path.
		if (remotePathList.size() > 0) {
			adapter = new UrlPagerAdapter(this, remotePathList, startPosition,
					displayOptions, imageLoader);
		} else {
			adapter = new UrlPagerAdapter(this, remotePathList);
		}
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
			}
		});

		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// 加载指示器
		indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
		// Builds one dot per path and lights the first one. setCurrentItem below runs after the
		// page listener is attached, so a nonzero start position relights the dots through
		// onPageSelected.
		indicatorViews = new ImageView[remotePathList.size()];
		for (int i = 0; i < remotePathList.size(); i++) {
			indicatorView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(ScreenUtils.dp2px(3), 0, ScreenUtils.dp2px(3), 0);
			indicatorView.setLayoutParams(params);
			indicatorViews[i] = indicatorView;
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicate_light);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicate_dark);
			}
			indicatorContainer.addView(indicatorViews[i]);
		}

		viewPager.setCurrentItem(startPosition);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_gallery_url;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected dot is set light and every other dot dark. position must be below
		// indicatorViews.length.
		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorViews[position].setBackgroundResource(R.drawable.indicate_light);
			if (position != i) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicate_dark);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
