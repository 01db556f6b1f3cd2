/*
 * Drives the home screen: a horizontal list of life-stage periods, a frame-animated progress ring,
 * an introduction text area and the dog photo, all above a drag layout that hosts a
 * RemindFragment. The list starts with defaults parsed from a string-array resource.
 * refreshPeriods merges in the host activity's period response, puts the server periods first,
 * counts them in periodCount, and then clicks item 0. Clicking a list item colors the
 * remaining-day count, restarts the progress animation and stores the position as the tag of the
 * introduction area, whose own click opens the period help screen. A vertical fling slides the
 * drag layout and sets flinging, which blocks that click. refreshDogInfo switches between the
 * no-dog state and the current dog's avatar taken from Session.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.draw.DragLayout;
import com.dortaza.wick.ui.view.listview.JazzyHListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.listener.HomeListener;
import com.ixrotra.attendantfdog.prefs.GuideStore;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.PerfectDogInfoActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.entity.MDogPeriodResp;
import com.ixrotra.attendantfdog.module.homepage.activity.DebunkActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.PeriodIntroduceHelpActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MDogPeriod;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomePageFragment extends BaseToolBarFragment implements GestureDetector.OnGestureListener,
View.OnClickListener, AdapterView.OnItemClickListener{
	
	
	/**
	 * Periods shown in the list; after refreshPeriods the first periodCount entries come from the
	 * server response and the rest are unmatched resource defaults.
	 */
	List<MDogPeriod> periods = new ArrayList<>();
	private BaseActionbarActivity actionbarActivity;
	private JazzyHListView periodListView;
	private ImageView progressView, dogPhotoView, helpButton;
	private BaseAdapter periodAdapter = new PeriodAdapter(this);
	AnimationDrawable progressAnimation;
	private ImageView progressColorView;
	/**
	 * Sum of every frame duration of progressAnimation, accumulated in computeTotalDuration;
	 * scheduleScroll derives its step delay from it.
	 */
	private long totalDuration;
	private TextView introduceTextView;
	private AbsHListView.OnScrollListener scrollListener = new PeriodScrollListener(this);
	private View introduceArea;
	private MDogPeriodResp periodResp;
	/**
	 * Number of server periods at the head of periods; onItemClick only acts on positions below
	 * it, and refreshDogInfo sets it to 0 when no dog is set.
	 */
	private int periodCount;
	private ImageView feedbackContainerView;
	private ImageView feedbackImageView;
	private Dialog progressDialog;
	/**
	 * Host activity cast in onAttach; it stays null if the host does not implement HomeListener,
	 * and then refreshPeriods returns without doing anything.
	 */
	HomeListener periodDataSource;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	
	public static int sTabIndex = 1;
	ImageView noPhotoView;
	View hintView;
	
	
	private SDCardImageLoader dogImageHelper;
	private CtmJsonHttpRespHandler responseHandler;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A failed cast is printed and swallowed rather than rethrown.
			periodDataSource = (HomeListener)activity;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void initFragmentManagers()
	{
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		// The cast throws if the host is not a BaseActionbarActivity.
		actionbarActivity = (BaseActionbarActivity)activity;
		actionbarActivity.addTouchInterceptor(actionbarCallback);
		// Resources are only reachable while attached, so the defaults are loaded only then;
		// otherwise periods stays empty.
		if (isAdded())
			periods = loadPeriodsFromResources();
		imageOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		
		.showImageOnFail(R.drawable.other)
		.build();
		imageLoader = ImageLoader.getInstance();
		
		dogImageHelper = new SDCardImageLoader(ScreenUtils.getScreenW(),ScreenUtils.getScreenH());
		
		responseHandler = new PeriodResponseHandler(this,actionbarActivity);
	}
	
	/**
	 * Each entry of R.array.period is split on commas into notice point, name and picture, in that
	 * order; an entry with fewer than three fields throws ArrayIndexOutOfBoundsException. Each
	 * call builds a fresh list, so callers may change it freely.
	 */
	private List<MDogPeriod> loadPeriodsFromResources() {
		List<MDogPeriod> array = new ArrayList<>();
		String[] periodsL = getResources().getStringArray(R.array.period);
		MDogPeriod p = null;
		
		for (String string : periodsL) {
			String[] values = string.split(",");
			p = new MDogPeriod();
			p.setNoticePoint(values[0]);
			p.setPeriodName(values[1]);
			p.setPic(values[2]);
			array.add(p);
		}
		return array;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		
		this.setContentLayout(R.layout.fragment_homepage);
		
		setToolbarVisible(false);
		
		introduceArea = findContentView(R.id.introduceArea);
		noPhotoView = (ImageView)findContentView(R.id.noPhoto);
		introduceArea.setOnClickListener(this);
		introduceArea.setOnTouchListener(new HelpTouchListener(this));
		introduceTextView = (TextView) findContentView(R.id.periodIntroduceTv);
		helpButton = (ImageView) findContentView(R.id.helpIB);
		
		dragLayout = (DragLayout)findContentView(R.id.dragLayout);
		dragLayout.setmDragListner(new DragSlideListener(this));
		
		periodListView = (JazzyHListView)findContentView(R.id.drag_picker);
		
		applyTransitionEffect(1);
		
		periodListView.setAdapter(periodAdapter);
		periodListView.setOnItemClickListener(this);
		periodListView.setOnScrollListener(scrollListener);
		
		progressView = (ImageView)findContentView(R.id.prograss);
		progressColorView = (ImageView)findContentView(R.id.prograss_color);
		dogPhotoView = (ImageView) findContentView(R.id.photo);
		dogPhotoView.setOnClickListener(this);
		progressAnimation = (AnimationDrawable) progressView.getDrawable();
		
		// Must run after progressAnimation is read and only once, because totalDuration is added
		// to and never reset.
		computeTotalDuration();
		//设置提醒FRAGMENT
		setupRemindFragment();
		
		//刷新宠物信息
		refreshDogInfo();
	}
	
	RemindFragment remindFragment;
	
	/**
	 * On the first call this adds the remind fragment into R.id.drag_content under a
	 * string-resource tag; later calls only show the existing instance. Each transaction goes onto
	 * the back stack.
	 */
	private void setupRemindFragment() {
		FragmentTransaction t = fragmentManager.beginTransaction();
		if (remindFragment == null) {
			remindFragment = new RemindFragment();
			t.add(R.id.drag_content, remindFragment,getResources().getString(R.string.remind_fragment));
		} else
		{
			t.show(remindFragment);
		}
		t.addToBackStack(null);
		t.commit();
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu,inflater);
		String token =  Session.getInstance().getCurDogId();
		
		// The menu is only inflated once a current dog id exists; onViewCreated invalidates the
		// menu so this check runs again.
		if(!StringUtils.isEmptyString(token)){
			inflater.inflate(R.menu.menu_home_page, menu);
		}
		
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.actionDebunk:
			startActivity(new Intent(activity, DebunkActivity.class));
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);

	}
	
	  //this ensures we ignore onclick after a fling.
	boolean flinging;
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.photo:
			String token =  Session.getInstance().getCurDogId();
			//如果没有填完宠物信息
			if (StringUtils.isEmptyString(token)) {
				startActivity(new Intent(activity,
						PerfectDogInfoActivity.class));
			}else
			{
				startActivity(new Intent(activity,DogInfoActivity.class));
			}
			break;
		case R.id.introduceArea:
			
			// Acts only after onItemClick has tagged the area with a position, and only while no
			// fling is in progress, so a swipe over the area does not also open help.
			if(v.getTag() != null & ( flinging == false)){
				
				if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
					// The tag is a list position below periodCount, so this reads a server period
					// whose description was supplied by the response.
					int x=(Integer)v.getTag();
					
					MDogPeriod period = periods.get(x);
					Intent h = new Intent(activity,PeriodIntroduceHelpActivity.class);
					
					h.putExtra("N","Y");
					//提醒子类型
					h.putExtra("subType",period.getPeriodDesc().getDescription());
					//提醒第一抬头
					h.putExtra("title",period.getPeriodName());
					//周期问题
					h.putExtra("que", period.getPeriodDesc().getDescription());
					//周期答案
					h.putExtra("ans", period.getPeriodDesc().getSolution());
					h.putExtra("alertId", "");
					
					h.putExtras(h);
					startActivityForResult(h,0);
					
				}
			}
			
			break;
		default:
			break;
		}		
	}
	
	float touchStartX = 0,touchStartY = 0;
	
	GestureDetector gestureDetector= new GestureDetector(activity,this);
	
	DragLayout dragLayout;
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// Flings are ignored while the fragment is not the visible page.
		if (getUserVisibleHint() == false)
		{
			return false;
		}
		
		// Raw screen coordinates make the distance independent of the view that received the
		// events; for example, a 150 px downward drag gives y = 150.
		float y = e2.getRawY() - e1.getRawY();

		// A downward drag over 100 px opens the drag layout (1.0) only when
		// Utility.MAIN_CAN_SCROLL is set, but the fling is reported as consumed either way. An
		// upward drag over 100 px always closes it (0) and is not consumed.
		if (y > 100)
		{
			if (Utility.MAIN_CAN_SCROLL){
				flinging = true;
				dragLayout.smoothSlideTo(1.0f);
			}
			return true;
		} else if (y < -100)
		{
			flinging = true;
			dragLayout.smoothSlideTo(0f);
			return false;
		}
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e)
	{


		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e)
	{

		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{

		return false;
	}


	// registered with the host activity in initData
	BaseActionbarActivity.TouchInterceptor actionbarCallback = new ActionbarTouchInterceptor(this);
	
	
	/**
	 * Does nothing until setupRemindFragment has created the remind fragment.
	 */
	public void resetRemindTab()
	{
		if(remindFragment != null){
			remindFragment.resetTab();
		}
	}
	
	/**
	 * Unlike resetRemindTab, this and showPlusOneAnimation require remindFragment to exist
	 * already.
	 */
	public void setRemindPage(int tabIndex,int position) {
		remindFragment.showTabPage(tabIndex,position);
	}
	
	public void showPlusOneAnimation() {
		remindFragment.showPlusOneAnimation();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Rebuilds the options menu so onCreateOptionsMenu checks the current dog id again.
		activity.supportInvalidateOptionsMenu();
	}
	
	
	public static final int DEFAULT_ITEM_WIDTH = 140;
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int positon,
			long id) {
		
		// The element is read before the range check, so the position must lie inside periods even
		// in the toast case.
		MDogPeriod mp = periods.get(positon);
		
		if (positon < periodCount) {
			
			
			// Formatting with 0 days gives a baseline with a one-digit number; temp below is how
			// many extra characters the real day count takes. For example, 15 remaining days gives
			// temp = 1.
			String text1 = String.format(getResources().getString(R.string.period_introduce),
					mp.getPeriodName(), 0);
			
			String text2 = String.format(getResources().getString(R.string.period_introduce),
					mp.getPeriodName(), mp.getPeriodDays()-mp.getPassdays());
			
			int temp = text2.length() - text1.length();
			Spannable word = new SpannableString(text2);
			ForegroundColorSpan s = new ForegroundColorSpan(getResources().getColor(getPeriodTheme(positon)[1]));
			AbsoluteSizeSpan as = new AbsoluteSizeSpan(30,true);
			
			// The span covers 1 + temp characters and stops before the last character. With 15
			// days and a text of length 20 it is [17,19), which is the number only when the
			// template puts exactly one character after it.
			word.setSpan(s, word.length() - 1 - 1 - temp, word.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(as, word.length() - 1 - 1 - temp, word.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			introduceTextView.setText(word);
			// Progress is the fraction of days already passed; for example, 10 of 40 gives 0.25.
			updateProgress(positon, (float) mp.getPassdays() / (float) mp.getPeriodDays());
			helpButton.setBackgroundResource(getPeriodTheme(positon)[3]);
			
			// Position read back by onClick when the introduction area is tapped.
			introduceArea.setTag(positon);
		}else
		{
			// Positions at or past periodCount are resource defaults that carry no server data.
			Utility.showToast(activity, R.string.not_in_this_status);
		}
	}
	
	/**
	 * Themes repeat every seven positions. The slots are [0] the background stored on a period,
	 * [1] the highlight color, [2] the progress ring drawable and [3] the help button background.
	 * A negative index matches no case and yields all zeros.
	 */
	private int[] getPeriodTheme(int index)
	{
		int[] setting = new int[4];
		switch (index%7)
		{
		case 0:
			setting[0] = R.drawable.paopao_05;
			setting[1] = R.color.period_bg_5;
			setting[2] = R.drawable.quan_5;
			setting[3] = R.drawable.period_5_circle_bg;
			break;
		case 1:
			setting[0] = R.drawable.paopao_02;
			setting[1] = R.color.period_bg_2;
			setting[2] = R.drawable.quan_2;
			setting[3] = R.drawable.period_2_circle_bg;
			break;
		case 2:
			setting[0] = R.drawable.paopao_06;
			setting[1] = R.color.period_bg_6;
			setting[2] = R.drawable.quan_6;
			setting[3] = R.drawable.period_6_circle_bg;
			break;
		case 3:
			setting[0] = R.drawable.paopao_04;
			setting[1] = R.color.period_bg_4;
			setting[2] = R.drawable.quan_4;
			setting[3] = R.drawable.period_4_circle_bg;
			break;
		case 4:
			setting[0] = R.drawable.paopao_07;
			setting[1] = R.color.period_bg_7;
			setting[2] = R.drawable.quan_7;
			setting[3] = R.drawable.period_7_circle_bg;
			break;
		case 5:
			setting[0] = R.drawable.paopao_01;
			setting[1] = R.color.period_bg_1;
			setting[2] = R.drawable.quan_1;
			setting[3] = R.drawable.period_1_circle_bg;
			break;
		case 6:
			setting[0] = R.drawable.paopao_03;
			setting[1] = R.color.period_bg_3;
			setting[2] = R.drawable.quan_3;
			setting[3] = R.drawable.period_3_circle_bg;
			break;
		default:
			break;
		}
		return setting;
	}
	
	/**
	 * Stopping before starting makes the animation replay from its first frame. The progress is
	 * mapped onto 30 steps, rounding up, then one step back: 0.25 gives ceil(7.5) = 8 and then 7,
	 * while any progress up to 1/30 gives 0.
	 */
	private void updateProgress(int position, float progress) {
		progressColorView.setBackgroundResource(getPeriodTheme(position)[2]);
		progressAnimation.stop();
		progressAnimation.start();
		
		int p = (int) Math.ceil(progress * 30);
		int toScroll = p > 1 ? p-1 : 0;
		scheduleScroll(toScroll);
	}
	
	private void computeTotalDuration() {
		for (int i = 0; i < progressAnimation.getNumberOfFrames(); i++) {
			totalDuration += progressAnimation.getDuration(i);
		}
	}
	
	
	class PeriodItemHolder {
		ImageView background;
		ImageView icon;
	}
	
	final void scheduleScroll(int position) {
		// The delay is a 120th of the full animation; for example, 20 ms if the frames total 2400
		// ms.
		handler.postDelayed(new ProgressStepRunnable(this, position), totalDuration / 120L);
	}
	
	public void refreshPeriods() {
		// Returns early, leaving periods unchanged, when there is no host or no period list.
		if (null == periodDataSource) {
			return;
		}
		
		periodResp = periodDataSource.getPeriodResp();
		if (null == periodResp || null == periodResp.getPeriodList()) {
			return;
		}
		periodCount = periodResp.getPeriodList().size();
		List<MDogPeriod> ps = loadPeriodsFromResources();
		
		// Each server period is paired with the first default that has the same notice point. It
		// takes the theme of its own index i and the default's picture, and that default is
		// removed so it is not listed twice. Server periods with no match keep their own
		// background and picture.
		for (int i = 0; i < periodResp.getPeriodList().size(); i++) {
			for (int j = 0; j < ps.size(); j++) {
				if (periodResp.getPeriodList().get(i).getNoticePoint().equals(ps.get(j).getNoticePoint())) {
					periodResp.getPeriodList().get(i).setBackgroup(getPeriodTheme(i)[0]);
					periodResp.getPeriodList().get(i).setPic(ps.get(j).getPic());
					ps.remove(j);
					break;
				}
			}
		}
		
		// Server periods go in front of the leftover defaults, in server order; for example, 3
		// server periods matching 3 of 10 defaults give 3 + 7 = 10 entries with periodCount 3.
		ps.addAll(0, periodResp.getPeriodList());
		
		periods = ps;

		periodAdapter.notifyDataSetChanged();
		
		showTurnGuide();
		// Selects the first item so the introduction text and progress show it; if the server list
		// is empty, position 0 is not below periodCount and the toast appears.
		periodListView.performItemClick(null, 0, 0);
	}
	
	private void showTurnGuide() {
		// Shown only once: the guide is marked as shown before the runnable starts on a new
		// thread.
		if (!GuideStore.getInstance(activity).shouldShowGuide("turnGuide"))
			return;
		
		GuideStore.getInstance(activity).markGuideShown("turnGuide");
		new Thread(new TurnGuideRunnable(this)).start();
	}
	
	public void showGrowthDays(int growthDays) {
		introduceTextView.setText(String.format(getResources().getString(R.string.growth_days), growthDays));
	}

	private void applyTransitionEffect(int effectId) {
		periodListView.setTransitionEffect(1);
	}
	
	
	final void dismissProgressDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	public void showFeedbackImages(List<String> comments)
	{
		// Paths build up across calls and only the first is displayed; the list must be non-empty
		// after adding, or get(0) throws.
		feedbackPaths.addAll(comments);
		
		if (!StringUtils.isEmptyString(feedbackPaths.get(0)))
		{
			feedbackImageView.setTag(feedbackPaths.get(0));
			dogImageHelper.displayImage(1, feedbackPaths.get(0), feedbackImageView);
			feedbackContainerView.setVisibility(View.VISIBLE);
			
		}
	}
	
	private List<String> feedbackPaths = new ArrayList<String>();
	
	private class FeedbackUploadTask extends
			AsyncTask<String[], Integer, String> {

		@Override
		protected String doInBackground(String[]... params) {

			return uploadFeedbackPhoto(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUploadResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
		}

		/**
		 * params[0][1] is the local file to upload. An empty path skips the upload and still
		 * returns "result", while an upload failure or IOException returns "false".
		 */
		protected String uploadFeedbackPhoto(String[]... params) {
			String[] mMDogIdAndFeedbacks = params[0];

			if (!StringUtils.isEmptyString(mMDogIdAndFeedbacks[1])) {
				try {
					String objectKey = buildFeedbackPath();// 拼成object key 之前的路径需要以斜线"/"开头
					boolean result = UpYunConstants
							.uploadFile(mMDogIdAndFeedbacks[1],
									objectKey);
					if (!result) {
						return "false";
					}

				} catch (IOException e) {
					e.printStackTrace();
					return "false";
				}
			}
			return "result";
		}

		protected void handleUploadResult(String result) {
			super.onPostExecute(result);
			// Closes the waiting dialog opened in onPreExecute whatever the result was.
			WaitingDialogUtil.closeWaitingDialog();
		}

		private String buildFeedbackPath() {
			// The key is named by the current time in milliseconds, so two uploads within the same
			// millisecond share a key.
			String objectKey = String.format("/feedback/%d.jpg",
					System.currentTimeMillis());
			return objectKey;
		}
	}
	
	
	public void refreshDogInfo()
	{
		// With no dog, the placeholder photo is shown, refreshPeriods runs, and then periods and
		// periodCount are reset to the defaults and 0. This reset overrides whatever
		// refreshPeriods merged, so every item click then shows the toast.
		String petId = Session.getInstance().getCurDogId();
		
		//如果没有填完宠物信息
		if (StringUtils.isEmptyString(petId)) {
			
			dogPhotoView.setImageResource(R.drawable.add_dog);
			
			refreshPeriods();
			
			noPhotoView.setVisibility(View.GONE);
			
			//还原时间轴状况
			periods = loadPeriodsFromResources();
			
			periodAdapter.notifyDataSetChanged();
			progressAnimation.stop();
			introduceTextView.setText("");
			periodCount = 0;
			helpButton.setBackgroundResource(R.drawable.help_question_mark);
			
		}else
		{
			DisplayImageOptions options = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.homepage_photo_default).showImageForEmptyUri(R.drawable.homepage_photo_default).
					showImageOnFail(R.drawable.homepage_photo_default).
					imageScaleType(ImageScaleType.IN_SAMPLE_INT).
					bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).build();
			
			// The avatar is loaded by UserUtils from the dog id and avatar stored in Session.
			UserUtils.setDogAvatar(getActivityContext(), Session.getInstance().getCurDogId(),
					Session.getInstance().getCurDogAvatar(), dogPhotoView);
		}
		
	}
}
