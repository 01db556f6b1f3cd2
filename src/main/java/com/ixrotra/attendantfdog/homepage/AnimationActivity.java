/*
 * Runs a drag-and-drop animation screen in one of six variants chosen by the mode extra.
 * readIntentExtras sets the hit size and animation type. initViews then loads the first frame
 * animation, centers the draggable image on a start point scaled from a 640 by 1136 design, and
 * loops a hand hint between the start and target points. A drag starts only inside a square around
 * the start point; releasing inside the square around the target releases the first animation,
 * snaps the image onto the target and posts a TransitionRunnable, while releasing elsewhere snaps
 * it back. loadMiddleFrames and loadLastFrames load the later stages and total their frame
 * durations.
 */
package com.ixrotra.attendantfdog.homepage;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.ixrotra.attendantfdog.ui.view.MoveImageView;

@TargetApi(15)
public class AnimationActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Mode values MR, XZ, TJ, TNQC, TWQC and MY select types 1 to 6 in parseMode; anything else,
	 * including no extra, keeps type 3.
	 */
	public final static String MODE_EXTRA = "mode";
	/**
	 * When true, the DATA_EXTRA string is read into pushData.
	 */
	public final static String PUSH_EXTRA = "isPush";
	public final static String DATA_EXTRA = "data";

	private ImageView closeButton;
	private ImageView backgroundImageView;
	MoveImageView moveImageView;
	ImageView animImageView;
	ImageView handImageView;
	TranslateAnimation handAnimation;

	private int animType = 3;// 1--美容,2--清洁,3--体检,4--体内驱虫,5--体外驱虫,6--疫苗

	private boolean dragging = false;

	private int moveWidth;
	private int moveHeight;

	/**
	 * Side length of the square hit areas around each key point, scaled from 163 design pixels to
	 * screen height: a 1920 pixel tall screen gives 1920*163/1136 = 275, so a touch must fall
	 * within 137 pixels of the point on each axis.
	 */
	private int touchSlop;

	/**
	 * Checked in checkDropTarget; while true, a drop on the target does nothing.
	 */
	boolean transitionStarted = false;

	/**
	 * Index 0 is the drag start point and index 1 the drop target, in screen pixels; filled by
	 * computeKeyPoints and null until applyLayout runs.
	 */
	private Point keyPoints[] = new Point[2];

	/**
	 * Sums of frame durations from index 1 on, filled by loadMiddleFrames and loadLastFrames.
	 */
	long middleDuration;
	long lastFrameDuration;

	private AnimationDrawable frameAnimation;
	AnimationDrawable middleAnimation;
	AnimationDrawable lastAnimation;
	private AnimationDrawable moveAnimation;

	boolean isPush;
	String pushData;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_animation;
	}

	@Override
	protected void readIntentExtras() {
		super.readIntentExtras();
		ScreenUtils.getScreenW();
		touchSlop = ScreenUtils.getScreenH() * 163 / 1136;
		isPush = getIntent().getBooleanExtra(PUSH_EXTRA, false);
		if (isPush) {
			pushData = getIntent().getStringExtra(DATA_EXTRA);
		}
		parseMode();

	}

	/**
	 * An unmatched or missing mode leaves animType at its default of 3, since equals on a literal
	 * returns false for null.
	 */
	private void parseMode() {
		String mode = getIntent().getStringExtra(MODE_EXTRA);
		if ("MR".equals(mode)) {
			animType = 1;
		} else if ("XZ".equals(mode)) {
			animType = 2;
		} else if ("TJ".equals(mode)) {
			animType = 3;
		} else if ("TNQC".equals(mode)) {
			animType = 4;
		} else if ("TWQC".equals(mode)) {
			animType = 5;
		} else if ("MY".equals(mode)) {
			animType = 6;
		}
	}

	@TargetApi(15)
	private void loadFirstFrames() {
		if (animType == 1) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_meirong_1,
							ScreenUtils.getDensityDpi());
		} else if (animType == 2) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_qingjie_1,
							ScreenUtils.getDensityDpi());
		} else if (animType == 3) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tijian_1,
							ScreenUtils.getDensityDpi());
			moveAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.tijian_move);
		} else if (animType == 4) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tineiquchong_1,
							ScreenUtils.getDensityDpi());
		} else if (animType == 5) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tiwaiquchong_1,
							ScreenUtils.getDensityDpi());
		} else if (animType == 6) {
			frameAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_yimiao_1,
							ScreenUtils.getDensityDpi());
		}
	}

	/**
	 * Loads the stage-two animation for the current type at screen density and drops the
	 * frameAnimation reference. The loop skips frame 0: with frames of 100, 80 and 80 ms,
	 * middleDuration becomes 160.
	 */
	final void loadMiddleFrames() {
		middleDuration = 0;
		frameAnimation = null;
		if (animType == 1) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_meirong_2,
							ScreenUtils.getDensityDpi());
		} else if (animType == 2) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_qingjie_2,
							ScreenUtils.getDensityDpi());
		} else if (animType == 3) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tijian_2,
							ScreenUtils.getDensityDpi());
		} else if (animType == 4) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tineiquchong_2,
							ScreenUtils.getDensityDpi());
		} else if (animType == 5) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_tiwaiquchong_2,
							ScreenUtils.getDensityDpi());
		} else if (animType == 6) {
			middleAnimation = (AnimationDrawable) getResources()
					.getDrawableForDensity(R.drawable.anim_yimiao_2,
							ScreenUtils.getDensityDpi());
		}
		// total duration of all frames except the first
		for (int i = 1; i < middleAnimation.getNumberOfFrames(); i++) {
			middleDuration += middleAnimation.getDuration(i);
		}

	}

	/**
	 * Works like loadMiddleFrames for stage three, but loads with getDrawable without a density
	 * argument and drops middleAnimation instead.
	 */
	final void loadLastFrames() {
		lastFrameDuration = 0;
		middleAnimation = null;
		if (animType == 1) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_meirong_3);
		} else if (animType == 2) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_qingjie_3);
		} else if (animType == 3) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_tijian_3);
		} else if (animType == 4) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_tineiquchong_3);
		} else if (animType == 5) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_tiwaiquchong_3);
		} else if (animType == 6) {
			lastAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.anim_yimiao_3);
		}
		for (int i = 1; i < lastAnimation.getNumberOfFrames(); i++) {
			lastFrameDuration += lastAnimation.getDuration(i);
		}

	}

	@TargetApi(14)
	@Override
	protected void initViews() {

		super.initViews();
		closeButton = (ImageView) findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(this);
		backgroundImageView = (ImageView) findViewById(R.id.backgroud);
		moveImageView = (MoveImageView) findViewById(R.id.moveImageView);
		animImageView = (ImageView) findViewById(R.id.animIv);

		// loadFirstFrames must come before applyLayout, which shows moveAnimation for type 3, and
		// applyLayout must come before the hand animation, which reads keyPoints.
		loadFirstFrames();
		applyLayout();

		animImageView.setImageDrawable(frameAnimation);
		frameAnimation.start();

		handImageView = (ImageView) findViewById(R.id.handMoveIv);
		// The four-argument TranslateAnimation treats these values as absolute pixel offsets from
		// the hand view's own layout position, moving from the start point values to the target
		// values over 2 seconds and restarting 100 more times.
		handAnimation = new TranslateAnimation(keyPoints[0].x, keyPoints[1].x,
				keyPoints[0].y, keyPoints[1].y);
		handAnimation.setDuration(2000);
		handAnimation.setRepeatCount(100);
		handAnimation.setRepeatMode(Animation.RESTART);
		handImageView.setAnimation(handAnimation);
		handAnimation.start();

	}

	/**
	 * Computes the key points and move size first, since the margins below depend on them.
	 */
	private void applyLayout() {

		computeKeyPoints(animType);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveImageView
				.getLayoutParams();

		if (animType == 1) {
			backgroundImageView.setBackgroundResource(R.drawable.meirong_bg);
			moveImageView.setImageResource(R.drawable.meirong_move);
		} else if (animType == 2) {
			backgroundImageView.setBackgroundResource(R.drawable.qingjie_bg);
			moveImageView.setImageResource(R.drawable.qingjie_move);
		} else if (animType == 3) {
			backgroundImageView.setBackgroundResource(R.drawable.tijian_bg);
			moveImageView.setImageDrawable(moveAnimation);
		} else if (animType == 4) {
			backgroundImageView.setBackgroundResource(R.drawable.tineiquchong_bg);
			moveImageView.setImageResource(R.drawable.tineiquchong_move);
		} else if (animType == 5) {
			backgroundImageView.setBackgroundResource(R.drawable.tiwaiquchong_bg);
			moveImageView.setImageResource(R.drawable.tiwaiquchong_move);
		} else if (animType == 6) {
			backgroundImageView.setBackgroundResource(R.drawable.yimiao_bg);
			moveImageView.setImageResource(R.drawable.yimiao_move);
		}

		// Subtracting half the width and height centers the image on the start point: with
		// moveWidth 253 and start x 204, the left margin is 77.
		lp.setMargins(keyPoints[0].x - moveWidth / 2, keyPoints[0].y
				- moveHeight / 2, 0, 0);
		lp.width = moveWidth;
		lp.height = moveHeight;
		moveImageView.setLayoutParams(lp);

		if (animType == 3) {
			moveAnimation.start();
		}
	}

	/**
	 * Scales design positions to the screen. bgW is the width of a 640 by 1136 background scaled
	 * to screen height; x values are fractions of bgW shifted by half the leftover width, and y
	 * values are fractions of screen height. On a 1080 by 1920 screen bgW is 1081 and the shift
	 * (1080-1081)/2 truncates to 0, so type 3 gives a start point of (204, 1014) and a move size
	 * of 253 by 354. Type 1 sizes the image from screen width, the other types from screen height.
	 */
	private Point[] computeKeyPoints(int type) {

		int screenW = ScreenUtils.getScreenW();
		int screenH = ScreenUtils.getScreenH();
		int designW = 640;
		int designH = 1136;
		int bgW = screenH * designW / designH;
		int bgH = screenW * designH / designW;
		Point p1 = new Point();
		Point p2 = new Point();
		switch (type) {
		case 1: {
			moveWidth = screenW * 124 / designW;
			moveHeight = screenW * 110 / designW;
			p1.x = (int) (bgW * 0.74195f) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.21329f);
			p2.x = (int) (bgW * 0.43242f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.39459f);
			break;
		}
		case 2: {
			moveWidth = screenH * 47 / designH;
			moveHeight = screenH * 100 / designH;
			p1.x = (int) (bgW * 0.18633f) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.42535f);
			p2.x = (int) (bgW * 0.53320f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.32764f);
			break;
		}
		case 3: {
			moveWidth = screenH * 150 / designH;
			moveHeight = screenH * 210 / designH;
			p1.x = (int) (bgW * 0.18883f) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.52857f);
			p2.x = (int) (bgW * 0.62617f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.34133f);
			break;
		}
		case 4: {
			moveWidth = screenH * 101 / designH;
			moveHeight = screenH * 100 / designH;
			p1.x = (int) (bgW * 0.74070f) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.17271f);
			p2.x = (int) (bgW * 0.34007f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.35709f);
			break;
		}
		case 5: {
			moveWidth = screenH * 42 / designH;
			moveHeight = screenH * 102 / designH;
			p1.x = (int) (bgW * 0.71476) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.16012f);
			p2.x = (int) (bgW * 0.56000f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.39000f);
			break;
		}
		case 6: {
			moveWidth = screenH * 70 / designH;
			moveHeight = screenH * 94 / designH;
			p1.x = (int) (bgW * 0.67945f) + (screenW - bgW) / 2;
			p1.y = (int) (screenH * 0.19569f);
			p2.x = (int) (bgW * 0.56242f) + (screenW - bgW) / 2;
			p2.y = (int) (screenH * 0.44740f);
			break;
		}
		// An unknown type leaves both points at (0, 0) and the move size unchanged.
		default:
			break;
		}
		keyPoints[0] = p1;
		keyPoints[1] = p2;
		return keyPoints;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragging) {
				checkDropTarget(event);
			}
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (keyPoints[0].x - touchSlop / 2 < x
					&& x < keyPoints[0].x + touchSlop / 2) {
				if (keyPoints[0].y - touchSlop / 2 < y
						&& y < keyPoints[0].y + touchSlop / 2) {
					dragging = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (dragging) {
				moveImageView.followTouch(event);
			}
		}
		return true;
	}

	/**
	 * A release strictly inside the square around the target releases the first animation, snaps
	 * the image centered onto the target and starts the transition; any other release snaps it
	 * back onto the start point.
	 */
	private void checkDropTarget(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		if (keyPoints[1].x - touchSlop / 2 < x
				&& x < keyPoints[1].x + touchSlop / 2
				&& keyPoints[1].y - touchSlop / 2 < y
				&& y < keyPoints[1].y + touchSlop / 2) {
			if (!transitionStarted) {
				releaseFrames();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveImageView
						.getLayoutParams();
				lp.setMargins(keyPoints[1].x - moveWidth / 2,
						keyPoints[1].y - moveHeight / 2, 0, 0);
				moveImageView.setLayoutParams(lp);
				// TransitionRunnable receives this activity and runs on the UI thread after a 1 ms
				// delay.
				moveImageView.postDelayed(new TransitionRunnable(this), 1L);
			}
		} else {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveImageView
					.getLayoutParams();
			lp.setMargins(keyPoints[0].x - moveWidth / 2, keyPoints[0].y
					- moveHeight / 2, 0, 0);
			moveImageView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			finish();
			// Applies in_from_left as the enter animation and out_to_right as the exit animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}

	/**
	 * Afterwards the first animation is stopped and its callbacks detached.
	 */
	private void releaseFrames() {
		// frameAnimation must still be non-null, so this has to run before loadMiddleFrames clears
		// it.
		frameAnimation.stop();
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			Drawable frame = frameAnimation.getFrame(i);
			frame.setCallback(null);
		}
		frameAnimation.setCallback(null);
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}
}
