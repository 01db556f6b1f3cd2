/*
 * Runs a five-screen welcome scene: a horizontal scroll view five display widths wide, with an
 * image of three walking dogs that is moved along the bottom as the user scrolls. onCreate wires
 * the scroll listener and start button, collects the balloon views and calls setupLayout, which
 * fixes the scene sizes and the dogs' starting margin that every later calculation uses.
 * onScrollChanged turns each scroll offset into a left margin and a still frame for the dogs, and
 * shows or hides balloons, rainbow and start button by page. onPageChanged snaps the dogs to the
 * start of the page the view settled on. Pressing the start button sends the user to login or the
 * main tabs and closes this screen.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortaza.wick.ui.view.AppHorizontalScrollView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.DensityUtil;

import java.util.ArrayList;

/**
 * app欢迎页面
 *
 * */
@SuppressLint("NewApi")
public class AppWelcomeActivity extends Activity implements View.OnClickListener,AppHorizontalScrollView.ScrollViewListener {

	/** 横屏滚动view **/
	private AppHorizontalScrollView scrollView;
	/** 屏幕宽度 **/
	private int displayWidth;
	/** 滚动场景总宽度 **/
	private int sceneWidth;
	/** 开机动画，底下三只狗走动的画面 **/
	private ImageView walkImage;
	/** 开机动画，底下三只狗走动的画面宽度 **/
	private int walkWidth = 175;
	/** 开机动画，底下三只狗走动动画启动时的左边距 **/
	private int walkStartMargin;
	/** 开机动画，底下三只狗走动动画 **/
	private AnimationDrawable walkAnimation;
	/** 开机动画，彩虹 **/
	private ImageView rainbowImage;
	/** 开机动画，彩虹的动画 **/
	private AnimationDrawable rainbowAnimation;
	/** 开机动画，气球 **/
	private ArrayList<View> balloonViews = new ArrayList<View>();
	/** 开机动画，开始按钮 **/
	private View startButton;
	/** 从哪个activity跳转过来的标志 **/
	private String fromSource;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_welcome);
		
		scrollView = (AppHorizontalScrollView) findViewById(R.id.scrollView);
		// The activity itself receives the scroll view's callbacks, onScrollChanged and
		// onPageChanged below.
		scrollView.setOnScrollStateChangedListener(this);

		startButton = findViewById(R.id.ic_start);
		startButton.setOnClickListener(this);
		
		// Balloons are stored in the order of this array, and that order decides which fly
		// animation each one gets in flyBalloons (its position modulo 3).
		int[] ids = new int[]{
		 R.id.ic_text4, R.id.ic_text2, R.id.ic_text1,
		 R.id.ic_text6, R.id.ic_text5, R.id.ic_text3,
		 R.id.ic_text8
		 };
		// 获得所有气球
		for (int i = 0; i < ids.length; i++) {
			balloonViews.add(findViewById(ids[i]));
		}

		// 初始化布局
		setupLayout();
		
		// 获得跳转参数
		fromSource = getIntent().getStringExtra("from");
	}

	/**
	 * 初始化布局。设置各控件宽度等
	 *
	 * */
	void setupLayout() {
		// Every width below derives from the screen width read here; the scene is five screens
		// wide, one per welcome page.
		DisplayMetrics metric = DensityUtil.getDisplayMetrics(this);

		// 获取屏幕宽度
		displayWidth = metric.widthPixels;
		
		// 设置滚动view的总宽度
		sceneWidth = metric.widthPixels*5;
		
		// 设置scrollView的屏幕宽度
		scrollView.setDisplayWidth(displayWidth);
		
		// 设置房子及草地
		ImageView houseView = (ImageView) findViewById(R.id.ic_house);
		ViewGroup.LayoutParams layoutParams = houseView.getLayoutParams();		
		layoutParams.width = sceneWidth; // 场景宽度
		// Height keeps the artwork's 3200:758 ratio: for a 720 px screen the scene is 3600 px wide
		// and the height is 3600*758/3200 = 852, since integer division drops the .75.
		layoutParams.height = (sceneWidth*758/3200);// 按图片比例计算高度
		houseView.setLayoutParams(layoutParams);
		((AnimationDrawable)houseView.getBackground()).start();
		
		// 设置房子背景
		View houseBackView = findViewById(R.id.ic_house_b);
		layoutParams = houseBackView.getLayoutParams();
		layoutParams.width = sceneWidth; // 场景宽度
		// Same scaling with a 708 ratio: 3600*708/3200 = 796 for a 720 px screen.
		layoutParams.height = (sceneWidth*708/3200);// 按图片比例计算高度
		houseBackView.setLayoutParams(layoutParams);
		
		// 设置标准文字
		View tv = findViewById(R.id.ic_text);
		layoutParams = tv.getLayoutParams();
		layoutParams.width = sceneWidth; // 场景宽度	 		
		tv.setLayoutParams(layoutParams);

		// 获得开机动画，底下三只狗走动的画面
		walkImage = (ImageView) findViewById(R.id.ic_walk);
		// walkWidth holds 175 dp until this line and pixels afterwards; onScrollChanged relies on
		// the pixel value.
		walkWidth = DensityUtil.dpToPx(this, walkWidth);
		// Centres the dogs on the first screen: for a 720 px screen and a 350 px image the margin
		// is (720-350)/2 = 185.
		walkStartMargin = (displayWidth - walkWidth) / 2;
		
		RelativeLayout.LayoutParams usdMarginLp = (RelativeLayout.LayoutParams) walkImage.getLayoutParams();
		// Only the left margin changes; the other three are passed back unchanged. No
		// requestLayout follows because this runs in onCreate, before the first layout pass.
		usdMarginLp.setMargins(walkStartMargin, usdMarginLp.topMargin,
				usdMarginLp.rightMargin, usdMarginLp.bottomMargin);

		// 获得彩虹
		rainbowImage = (ImageView) findViewById(R.id.ic_rainbow);
		// The rainbow image must be an AnimationDrawable or this cast throws; showRainbow starts
		// it later.
		rainbowAnimation = (AnimationDrawable) rainbowImage.getDrawable();
	}
	
	/**
	 * Only the offset is used; the scroll direction argument plays no part in the result.
	 */
	@Override
	public void onScrollChanged(AppHorizontalScrollView.ScrollType scrollDirection, int deltaX) {
		// 位移不小于0
		if (deltaX < 0) {
			deltaX = 0;
		}
		// 位移不超过场景宽度
		if (deltaX > sceneWidth) {
			deltaX = sceneWidth;
		}
		
		// 动画能设置的最大边距
		int maxMargin = sceneWidth - walkWidth - walkStartMargin;
		
		// The margin is the offset plus the centred start margin, so offset 0 puts the dogs at
		// walkStartMargin.
		int leftMarginDis = deltaX + walkStartMargin;

		// With the 720/350/185 example, maxMargin = 3600-350-185 = 3065, which equals 4*720+185,
		// the start of the last page, so a full scroll reaches the last-page branch below.
		if (leftMarginDis > maxMargin) {// 修正动画能允许设置的最大边距
			leftMarginDis = maxMargin;
		}
		RelativeLayout.LayoutParams usdLp = (RelativeLayout.LayoutParams) walkImage.getLayoutParams();

		// 如果边距发生变化
		if (leftMarginDis != usdLp.leftMargin) {			
			// These are the dogs' margins at the start of pages 2 to 5; with the example they are
			// 905, 1625, 2345 and 3065.
			int d = displayWidth + walkStartMargin;
			int d2 = displayWidth*2 + walkStartMargin;
			int d3 = displayWidth*3 + walkStartMargin;
			int d4 = displayWidth*4 + walkStartMargin;	

			// 设置底下三只狗走动的画面
			// --------------------第一页-------------------------------------
			if (leftMarginDis < d) {
				stopWalkAnimation();
				hideBalloons();
				hideStartButton();				
				// The position within the page runs from 0 up to one screen width, since d -
				// walkStartMargin equals displayWidth.
				int activeDeltaX = leftMarginDis - walkStartMargin;
				int invoveSceneWidth = d - walkStartMargin;				
				// 根据图片更换时刻依次替换walk_context(A/B/C)
				int checkId = computeFrameIndex(activeDeltaX, invoveSceneWidth);
				if (checkId == 1) {
					setWalkFrame(R.drawable.ic_walkc0001);
				} else if (checkId == 2) {
					setWalkFrame(R.drawable.ic_walkc0005);
				} else {
					setWalkFrame(R.drawable.ic_walkc0009);
				}
			}
			// --------------------第二页-------------------------------------
			else if (leftMarginDis < d2) {
				stopWalkAnimation();
				showBalloons();
				// 第二页不显示start按钮
				hideStartButton();					
				int activeDeltaX = leftMarginDis - d;
				int involveSceneWidth = d2 - d;
				// 根据图片更换时刻依次替换walk_context(A/B/C)
				int checkId = computeFrameIndex(activeDeltaX,involveSceneWidth);
				if (checkId == 1) {
					setWalkFrame(R.drawable.ic_walka0001);
				} else if (checkId == 2) {
					setWalkFrame(R.drawable.ic_walka0005);
				} else {
					setWalkFrame(R.drawable.ic_walka0009);
				}
			}
			// --------------------第三页-------------------------------------
			else if (leftMarginDis < d3) {
				stopWalkAnimation();					
				// 第三页不显示start按钮
				hideStartButton();		
				// 第三页不显示彩虹
				hideRainbow();
				// Every margin change on this page also calls flyBalloons, which animates only
				// balloons that are still visible, so the flight runs once after page 2 has shown
				// them.
				int activeDeltaX = leftMarginDis - d2;
				int involveSceneWidth = d3 - d2;
				// 根据图片更换时刻依次替换walk(A/B/C)
				int checkId = computeCycleIndex(activeDeltaX, involveSceneWidth);
				if (checkId == 1) {
					setWalkFrame(R.drawable.ic_walkb0001);
				} else if (checkId == 2) {
					setWalkFrame(R.drawable.ic_walkb0005);
				} else {
					setWalkFrame(R.drawable.ic_walkb0009);
				}
				// 启动气球上浮动画
				flyBalloons();	
			}
			// --------------------第四页-------------------------------------
			else if (leftMarginDis < d4) {
				stopWalkAnimation();	
				// 第四页不显示start按钮
				hideStartButton();		
				int activeDeltaX = leftMarginDis - d3;
				int involveSceneWidth = d4 - d3;
				// 根据图片更换时刻依次替换walk(A/B/C)
				int checkId = computeCycleIndex(activeDeltaX, involveSceneWidth);
				if (checkId == 1) {
					setWalkFrame(R.drawable.ic_walkb0001);
				} else if (checkId == 2) {
					setWalkFrame(R.drawable.ic_walkb0005);
				} else {
					setWalkFrame(R.drawable.ic_walkb0009);
				}			
			}
			// --------------------最后一页------------------------------------------
			else {
				// Past the last boundary the still frames give way to the looping walk animation,
				// and the start button appears.
				playWalkAnimation(R.anim.walk_welcome);
				showStartButton();
			}
			
			// Changing the params object in place does not trigger a layout, so requestLayout is
			// needed for the new margin to show.
			usdLp.setMargins(leftMarginDis, usdLp.topMargin,
					usdLp.rightMargin, usdLp.bottomMargin);
			walkImage.requestLayout();
		}
	}

	/**
	 * Snaps the dogs to displayWidth*index + walkStartMargin for indexes 0 to 4 and sets that
	 * page's extras; any other index changes nothing.
	 */
	@Override
	public void onPageChanged(int index){
		RelativeLayout.LayoutParams usdMarginLp = (RelativeLayout.LayoutParams) walkImage.getLayoutParams();
		//第一页
		if(index == 0){
			// 修正边距
			if(usdMarginLp.leftMargin != walkStartMargin){// 首页的边距修正成默认边距
				usdMarginLp.setMargins(walkStartMargin, usdMarginLp.topMargin,
						usdMarginLp.rightMargin, usdMarginLp.bottomMargin);
				walkImage.requestLayout();
			}
			hideStartButton();
			hideBalloons();
		}
		//第二页
		if(index == 1 ){
			if(usdMarginLp.leftMargin != (displayWidth + walkStartMargin)){// 边距修正成第二页默认边距
				usdMarginLp.setMargins(displayWidth + walkStartMargin, usdMarginLp.topMargin,
						usdMarginLp.rightMargin, usdMarginLp.bottomMargin);
				walkImage.requestLayout();
			}				
			showBalloons();
			hideStartButton();			
		}
		//第三页
		if( index == 2){
			if(usdMarginLp.leftMargin != (displayWidth*2 + walkStartMargin)){// 边距修正成第三页默认边距
				usdMarginLp.setMargins(displayWidth*2 + walkStartMargin, usdMarginLp.topMargin,
						usdMarginLp.rightMargin, usdMarginLp.bottomMargin);
				walkImage.requestLayout();
			}			
			// 启动气球上浮动画
			flyBalloons();
			hideStartButton();
		}					
		//第四页
		if(index == 3){
			// Page 4 is the only place the rainbow is shown; scrolling back into page 3 hides it
			// again.
			if(usdMarginLp.leftMargin != (displayWidth*3 + walkStartMargin)){// 边距修正成第四页默认边距
				usdMarginLp.setMargins(displayWidth*3 + walkStartMargin, usdMarginLp.topMargin,
						usdMarginLp.rightMargin, usdMarginLp.bottomMargin);
				walkImage.requestLayout();
			}
			//启动彩虹动画
			showRainbow();
			hideStartButton();
		}			
		//第五页
		if(index == 4){
			if(usdMarginLp.leftMargin != (displayWidth*4 + walkStartMargin)){// 边距修正成第五页默认边距
				usdMarginLp.setMargins(displayWidth*4 + walkStartMargin, usdMarginLp.topMargin,
						usdMarginLp.rightMargin, usdMarginLp.bottomMargin);
				walkImage.requestLayout();
			}
			// Arriving here restarts the walk animation from a newly fetched drawable, even if
			// onScrollChanged has already started one.
			playWalkAnimation(R.anim.walk_welcome);
			showStartButton();
		}
	}

	/**
	 * 将场景分为10段，根据位移所在的段计算帧序号(0/1/2)
	 * 
	 * @param activeDeltaX 在当前场景内的位移
	 * @param involveSceneWidth 当前场景宽度
	 * */
	private int computeFrameIndex(int activeDeltaX, int involveSceneWidth) {
		// i ends at the first tenth boundary above the offset (1 to 9), or at 10 when the offset
		// is past the ninth, and i % 3 maps 1..10 to 1,2,0,1,2,0,1,2,0,1. A page narrower than 10
		// px gives perFrameWidth 0, so i reaches 10 and the result is 1.
		int perFrameWidth = involveSceneWidth / 10;
		int i = 1;
		for (; i < 10; i++) {
			if (activeDeltaX < perFrameWidth * i) {
				break;
			}
		}
		return i % 3;
	}

	/**
	 * 将场景分为10段，根据位移所在的段计算帧序号(0/1/2)
	 * 
	 * @param activeDeltaX 在当前场景内的位移
	 * @param involveSceneWidth 当前场景宽度
	 * */
	private int computeCycleIndex(int activeDeltaX, int involveSceneWidth) {
		// With width 720 and offset 700, no boundary up to 648 is above the offset, so the loop
		// ends with i = 10 and returns 1.
		int perFrameWidth = involveSceneWidth / 10;
		int i = 1;
		for (; i < 10; i++) {
			if (activeDeltaX < perFrameWidth * i) {
				break;
			}
		}
		return i % 3;
	}
	
	/**
	 * 播放动画
	 * 
	 * */
	private void playWalkAnimation(int animationId) {
		// The previous animation is stopped before its drawable is replaced.
		stopWalkAnimation();
		
		// Clearing the foreground image lets the animation, set as the background, be seen.
		walkImage.setImageDrawable(null);
		
		// The resource must inflate to an AnimationDrawable or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(animationId);
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			walkImage.setBackgroundDrawable(animationDrawable);
		} else {
			walkImage.setBackground(animationDrawable);
		}
		if (animationDrawable != null && !animationDrawable.isRunning()) {
			animationDrawable.start();
		}
		// Kept so that stopWalkAnimation can stop it when the user scrolls back.
		walkAnimation = animationDrawable;
	}
	
	/**
	 * 停止动画
	 * 
	 * */
	private void stopWalkAnimation() {
		// Only stops a running animation; it stays as the background until setWalkFrame or
		// playWalkAnimation replaces it.
		if (walkAnimation != null && walkAnimation.isRunning()) {
			walkAnimation.stop();
		}
	}

	/**
	 * 设置走路动画帧
	 * */
	private void setWalkFrame(int checkId) {
		// If already set, no need to reapply the same state
		Integer tag = (Integer) walkImage.getTag(checkId);
		if (tag == null || tag != checkId) {
			walkImage.setTag(checkId);
			// The still frame goes in as the background, so the foreground image is cleared to
			// keep it from covering the frame.
			walkImage.setImageDrawable(null);
			// This also replaces any walk animation that was set as the background.
			walkImage.setBackgroundResource(checkId);			
		}
	}

	/**
	 * 显示气球
	 * 
	 * */
	private void showBalloons() {
		for (View balloonView : balloonViews) {
			if (balloonView.getVisibility() != View.VISIBLE) {
				balloonView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏气球
	 * 
	 * */	
	private void hideBalloons() {
		for (View balloonView : balloonViews) {
			if (balloonView.getVisibility() != View.GONE) {
				balloonView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示彩虹
	 * 
	 * */
	private void showRainbow() {
		rainbowImage.setVisibility(View.VISIBLE);
		// Starts the rainbow frames each time page 4 is reached; hideRainbow only hides the view.
		rainbowAnimation.start();
	}
	
	/**
	 * 隐藏彩虹
	 * 
	 * */	
	private void hideRainbow() {
		rainbowImage.setVisibility(View.GONE);
	}
	
	/**
	 * 气球的上浮动画
	 * 
	 * */	
	private void flyBalloons() {
		// Three animations are loaded per call and shared: balloons 0, 3 and 6 in the ids order
		// use balloon_fly_0, balloons 1 and 4 use balloon_fly_1, and balloons 2 and 5 use
		// balloon_fly_2.
		Animation balloon0ShowIn = AnimationUtils.loadAnimation(this, R.anim.balloon_fly_0);
		Animation balloon1ShowIn = AnimationUtils.loadAnimation(this, R.anim.balloon_fly_1);
		Animation balloon2ShowIn = AnimationUtils.loadAnimation(this, R.anim.balloon_fly_2);
		for (int i = 0; i < balloonViews.size(); i++) {
			View balloonView = balloonViews.get(i);
			if (balloonView.getVisibility() != View.VISIBLE) {
				// Stops at the first balloon that is not visible, so a second call made before the
				// balloons are shown again does nothing.
				break;
			}
			if (i % 3 == 1) {
				balloonView.startAnimation(balloon1ShowIn);
			} else if (i % 3 == 2) {
				balloonView.startAnimation(balloon2ShowIn);
			} else {
				balloonView.startAnimation(balloon0ShowIn);
			}
			// Each balloon is hidden right after its animation starts; only showBalloons on page 2
			// makes them flyable again.
			balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏开始按钮
	 * 
	 * */	
	private void hideStartButton() {
		if (startButton.getVisibility() != View.GONE) {
			startButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示开始按钮
	 * */	
	private void showStartButton() {
		if (startButton.getVisibility() != View.VISIBLE) {	
			startButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the start button has this listener, so the view argument is not checked.
	 */
	@Override
	public void onClick(View v) {
		// 用户未登录时，启动登入界面
		if(!Session.getInstance().isLoggedIn()){
			// A user who is not logged in always goes to login, whatever screen opened this one.
			startActivity(new Intent(this, LoginActivity.class));
		// 用户已登录时
		}else{
			// 从启动页面跳转过来时
			if (AppStartupActivity.class.getSimpleName().equals(fromSource)) {
				// 跳转到主页面
				startActivity(new Intent(this, TabMainActivity.class));
			
			// 其他情况下，直接退出
			}
		}
		
		// The welcome screen closes on every press. A logged-in user reaches the main tabs only
		// when the from extra equals AppStartupActivity's simple name; otherwise no new screen is
		// started.
		if (!isFinishing()) {
			finish();			
		}
	}
	

}
