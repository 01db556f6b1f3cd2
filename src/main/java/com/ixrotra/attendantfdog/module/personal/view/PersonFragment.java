/*
 * Shows a member's profile page with dog name, avatar, age, breed, birthday countdown, friend
 * count and days, and routes taps to the course, diary, question, points, statistics, store,
 * friends and chat screens. initFragmentManagers reads the visitor and owner ids from the
 * arguments, and initData binds the views, opens a waiting dialog and asks PersonPresenter to load
 * the data. The presenter answers through showPersonInfo, which stores personInfo, syncs the
 * cached contact, fills the views, refreshes the options menu and closes the dialog. Actions that
 * depend on the page owner compare ownerMemberId with the session member id, and adding or
 * deleting a friend runs EMContactManager calls on a background thread before posting results back
 * to the UI thread.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.integration.activity.IntegrationPageActiviy;
import com.ixrotra.attendantfdog.module.personal.activity.MyStoreActivity;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonInfo;
import com.ixrotra.attendantfdog.module.personal.presenter.PersonPresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContactisActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.SettingDogStatisticsActivity;

/**
 * 个人中心
 */
public class PersonFragment extends BaseToolBarFragment implements View.OnClickListener, IPersonFragment {
	/**
	 * Argument keys written by newInstance and read back in initFragmentManagers; each factory
	 * writes both id keys.
	 */
	private static final String visiterArgKey = "visiterMemberId";
	private static final String ownerArgKey = "ownerMemberId";
	/**
	 * Public so callers can build their own argument bundles; when absent the page counts as
	 * inside (true).
	 */
	public static final String insideArgKey = "isINside";//是否是内部页面

	private int pageIndex;
	/**
	 * Request codes routed by onActivityResult; REASON is 0, which is why the literal 0 passed for
	 * the chat button's ReasonActivity also lands in addContact.
	 */
	private static final int REQUEST_CODE_REASON = 0;
	private static final int REQUEST_CODE_AVATAR = 1;
	private static final int REQUEST_CODE_PROFILE = 2;

	private TextView actionButtonText;
	private ImageView photoView;
	private TextView nameView;
	private TextView ageAndGenderView;
	private TextView breedView;
	private TextView friendsView;
	private ImageView unreadBadge;
	private TextView statisticsView;
	private TextView daysView;

	private ITabMain tabMain;

	private View sendMsgButton;

	/**
	 * Set from the presenter in showPersonInfo; drives the options menu and whether the message
	 * button opens chat or asks to add a friend.
	 */
	private boolean isContact;

	private int selectedTab = 0;

	private PersonPresenter presenter = new PersonPresenter(activity,this);

	private String visiterMemberId;
	private String ownerMemberId;
	/**
	 * Stays null until showPersonInfo runs; onClick ignores every tap while it is null.
	 */
	private MPersonInfo personInfo;
	private boolean isInside;//true内部页面(底部有tab)，false外部页面（底部无tab，可返回）

	public PersonFragment(){}

	//用于个人主页
	@SuppressLint("ValidFragment")
	public PersonFragment(ITabMain tabMain){
		this.tabMain = tabMain;
	}

	//1.添加好友进入个人主页时需传递好友memberId(ownerMemberId),自己的memberId(visiterMemberId)
	public static PersonFragment newInstance(String visiterMemberId,String ownerMemberId) {
		PersonFragment f = new PersonFragment();
		Bundle args = new Bundle();
		args.putString(visiterArgKey, visiterMemberId);
		args.putString(ownerArgKey,ownerMemberId);
		f.setArguments(args);
		return f;
	}

	//2.重载一个参数，用于区分内外部页面（已在内部，传false）
	public static PersonFragment newInstance(String visiterMemberId,String ownerMemberId,boolean isIn) {
		PersonFragment f = new PersonFragment();
		Bundle args = new Bundle();
		args.putString(visiterArgKey, visiterMemberId);
		args.putString(ownerArgKey,ownerMemberId);
		args.putBoolean(insideArgKey,isIn);
		f.setArguments(args);
		return f;
	}

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reason results trigger the friend request; avatar and profile results reload the page
		// only when the returned intent sets avatarChanged to true.
		switch (requestCode) {
			case REQUEST_CODE_REASON:
				if (resultCode == Activity.RESULT_OK) {
					String reason = data.getStringExtra("reason");
					addContact(reason);
				}
				break;
			case REQUEST_CODE_AVATAR:
				if (resultCode == Activity.RESULT_OK) {
					if (data.getBooleanExtra("avatarChanged", false)) {
						presenter.start();
					}
				}
				break;
			case REQUEST_CODE_PROFILE:
				if (resultCode == Activity.RESULT_OK) {
					if (data.getBooleanExtra("avatarChanged", false)) {
						presenter.start();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();

		setHasOptionsMenu(true);
		// With arguments present, a missing id key falls back to the session member id, so a
		// bundle without ids opens the current user's own page; without arguments the ids stay
		// null and isInside stays false.
		if(getArguments() != null){
			visiterMemberId = getArguments().getString(visiterArgKey, Session.getInstance().getMemberId2());
			ownerMemberId = getArguments().getString(ownerArgKey,Session.getInstance().getMemberId2());
			isInside = getArguments().getBoolean(insideArgKey,true);
		}
	}

	/**
	 * Reads the count of the reserved "item_new_friends" entry in the app-wide user map, returning
	 * 0 when that entry is absent.
	 */
	public int getNewFriendsCount() {
		int newFriendsCount = (AttendantFDogApp.getInstance().getUsers().get(
				"item_new_friends") != null) ? AttendantFDogApp.getInstance().getUsers().get(
				"item_new_friends").getCount() : 0;
		return newFriendsCount;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		setContentLayout(R.layout.fragment_person);
		// The boolean given to initToolbar follows isInside, so outer pages get the back button
		// per the comment below.
		if(!isInside){//外部页面加返回键
			initToolbar(false);
		}else{//内部页面
			initToolbar(true);
		}
		setBlackNavigationIcon();

		sendMsgButton = findContentView(R.id.sendMsgBtn);
		sendMsgButton.setOnClickListener(this);

		unreadBadge = (ImageView)findContentView(R.id.unread_msg_alert);
		// Needs ownerMemberId already set by initFragmentManagers, since updateUnreadBadge
		// compares it with the session id.
		updateUnreadBadge(getNewFriendsCount());

		photoView = (ImageView)findContentView(R.id.photo);
		photoView.setOnClickListener(this);

		nameView = (TextView)findContentView(R.id.name);
		ageAndGenderView = (TextView)findContentView(R.id.age_and_gender);
		breedView = (TextView)findContentView(R.id.breed);

		friendsView = (TextView)findContentView(R.id.friends);
		friendsView.setOnClickListener(this);

		actionButtonText = (TextView)findContentView(R.id.textInBtn);

		statisticsView = (TextView)findContentView(R.id.statistics);
		daysView = (TextView)findContentView(R.id.days);
		findContentView(R.id.course_entry).setOnClickListener(this);
		findContentView(R.id.diary_entry).setOnClickListener(this);
		findContentView(R.id.question_entry).setOnClickListener(this);
		findContentView(R.id.integral_entry).setOnClickListener(this);
		findContentView(R.id.count_entry).setOnClickListener(this);
		findContentView(R.id.store_entry).setOnClickListener(this);

		// The waiting dialog opened here is closed at the end of showPersonInfo once the presenter
		// delivers data.
		WaitingDialogUtil.createAndShowWaitingDialog(activity, "加载中...");
		presenter.loadPersonalInfo(visiterMemberId, ownerMemberId);
	}

	@Override
	public void onClick(View view) {
		// Ignores clicks until the profile has loaded, so no screen opens with incomplete data.
		if(personInfo == null) return;
		switch (view.getId()) {
			//课程入口
			case R.id.course_entry:{
				Intent intent = new Intent(activity, CourseActivity.class);
				intent.putExtra("visiterMemberId",visiterMemberId);
				intent.putExtra("ownerMemberId",ownerMemberId);
				startActivity(intent);
				break;
			}
			case R.id.store_entry:{
				// Store, points, statistics and friends open only on the owner's own page;
				// visitors get the not_self toast instead.
				if(ownerMemberId.equals(Session.getInstance().getMemberId2())) {
					startActivity(new Intent(activity, MyStoreActivity.class));
				}else{
					Toast.makeText(activity, R.string.not_self, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.diary_entry:{
				Intent intent = new Intent(activity, MyDiaryActivity.class);
				intent.putExtra("visiterMemberId",visiterMemberId);
				intent.putExtra("ownerMemberId",ownerMemberId);
				startActivity(intent);
				break;
			}
			case R.id.question_entry:{
				Intent intent = new Intent(activity, MyQuestionActivity.class);
				intent.putExtra("visiterMemberId",visiterMemberId);
				intent.putExtra("ownerMemberId",ownerMemberId);
				startActivity(intent);
				break;
			}
			case R.id.integral_entry:
				if(Session.getInstance().getMemberId2().equals(ownerMemberId)) {
					startActivity(new Intent(activity, IntegrationPageActiviy.class));
				}else{
					Toast.makeText(activity, R.string.not_self, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.count_entry:{
				//没有狗的话，就没有统计
				if(StringUtils.isEmptyString(Session.getInstance().getCurDogId())){
					Toast.makeText(activity,"没有狗，就没有统计呀！",Toast.LENGTH_SHORT).show();
					return;
				}
				if(Session.getInstance().getMemberId2().equals(ownerMemberId)) {
					startActivity(new Intent(activity, SettingDogStatisticsActivity.class));
				}else{
					Toast.makeText(activity, R.string.not_self, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.photo:{
				String avatar;
				// For an empty owner id or the one literal id compared here, the dog avatar field
				// is parsed as an integer resource id; otherwise a missing dog avatar falls back
				// to the member avatar path built from the upper-cased owner id, and a present one
				// is formatted as an image path.
				if (StringUtils.isEmptyString(ownerMemberId) || "AQ1201292926".equals(ownerMemberId)) {
					avatar = LoadResUtil.getResourceUriPath(Integer.valueOf(personInfo.getDogAvatar()));
				} else {
					if (StringUtils.isEmptyString(personInfo.getDogAvatar())) {
						avatar = String.format(CommConstants.memberAvatarFormat, ownerMemberId.toUpperCase());
					} else {
						avatar = String.format(CommConstants.imagePathFormat, personInfo.getDogAvatar());
					}
				}
				// The avatar path built above is used only for visitors, who get a full-size
				// viewer; the owner goes to the dog editor, and its result comes back as
				// REQUEST_CODE_AVATAR.
				if(Session.getInstance().getMemberId2().equals(ownerMemberId)) {
					//没有狗，就不能编辑
					if(StringUtils.isEmptyString(Session.getInstance().getCurDogId())){
						WickToastUtil.customToast(activity,R.string.has_no_dog);
						return;
					}
					Intent intent = new Intent(activity, DogInfoActivity.class);
					intent.putExtra(DogInfoActivity.KEY_OWNER_ID, Session.getInstance().getMemberId2());
					startActivityForResult(intent, REQUEST_CODE_AVATAR);
				}else {//不是自己，只能看头像
					Intent intent = new Intent(activity, GalleryUrlActivity.class);
					intent.putExtra("remotePath", avatar);
					startActivity(intent);
				}
				break;
			}
			case R.id.friends:
				if(Session.getInstance().getMemberId2().equals(ownerMemberId)) {
					startActivity(new Intent(activity, ContactisActivity.class));
				}else{
					Toast.makeText(activity, R.string.not_self, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.sendMsgBtn:
				// Contacts go straight to chat with the lower-cased id, since contact keys are
				// stored in lower case; non-contacts first enter a reason, which then reaches
				// addContact through onActivityResult.
				if (isContact) {
					// 进入聊天页面
					Intent intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", ownerMemberId.toLowerCase());
					startActivity(intent);
				}else {
					// 添加对方为好友
					startActivityForResult(new Intent(activity, ReasonActivity.class), 0);
				}
				break;
			default:break;
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu,menuInflater);
		// The owner gets the settings menu, a visitor who is already a contact gets the
		// delete-contact menu, and a non-contact visitor gets no extra menu; showPersonInfo calls
		// invalidateOptionsMenu so this reruns once isContact is known.
		if(!StringUtils.isEmptyString(ownerMemberId)) {
			if (ownerMemberId.equals(Session.getInstance().getMemberId2())) {
				activity.getMenuInflater().inflate(R.menu.menu_setting, menu);
			} else {
				if(isContact)
				activity.getMenuInflater().inflate(R.menu.menu_setting_delete_contact, menu);
			}
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.addContactAction:
				startActivityForResult(new Intent(activity, ReasonActivity.class), REQUEST_CODE_REASON);
				break;
			// This item opens ReportActivity with the owner id as reportedMemberId rather than
			// calling deleteFriend.
			case R.id.deleteContactAction:
				Intent intent = new Intent(activity,ReportActivity.class);
				intent.putExtra("reportedMemberId",ownerMemberId);
				startActivity(intent);
				break;
			case R.id.action_completed:
				Intent editDogAvatarIntent = new Intent(activity, DogInfoActivity.class);
				editDogAvatarIntent.putExtra(DogInfoActivity.KEY_OWNER_ID, Session.getInstance().getMemberId2());
				startActivityForResult(editDogAvatarIntent, REQUEST_CODE_AVATAR);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Removes a contact on a background thread: first on the IM server, then from the local
	 * UserDao and the in-memory user map, so an exception from the server call skips both local
	 * removals. Dialog and toast work is posted back through runOnUiThread, and success also calls
	 * reload to refresh the page and badge.
	 */
	public void deleteFriend(final User tobeDeleteUser) {


		String st1 = activity.getResources().getString(R.string.deleting);
		final String st2 = activity.getResources().getString(R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUsername());
					new UserDao(activity).deleteContact(tobeDeleteUser.getUsername());
					AttendantFDogApp.getInstance().getUsers().remove(tobeDeleteUser.getUsername());
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							reload();
							WickToastUtil.customToast(activity,activity.getResources()
									.getString(R.string.delete_done));
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(activity, st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	private void addContact(final String reason) {
		// Three checks run before any network call: adding yourself, an id already in the user map
		// (checked in lower case), and within that case an id on the block list, each shown
		// through the AlertDialog activity.
		if(AttendantFDogApp.getInstance().getHxUsername().equals(ownerMemberId)){
			String str = activity.getResources().getString(R.string.not_add_myself);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}
		if(AttendantFDogApp.getInstance().getUsers().containsKey(ownerMemberId.toLowerCase())){
			//提示已在好友列表中(在黑名单列表里)，无需添加
			if(EMContactManager.getInstance().getBlackListUsernames().contains(ownerMemberId.toLowerCase())){
				startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String str = activity.getResources().getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}

		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage(activity.getResources().getString(R.string.Is_sending_a_request));
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// The request uses ownerMemberId as given, not lower-cased, together with the reason typed
		// in ReasonActivity; success and failure both dismiss the progress dialog on the UI
		// thread.
		new Thread(new Runnable() {
			public void run() {

				try {
					EMContactManager.getInstance().addContact(ownerMemberId, reason);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							String s = activity.getResources().getString(R.string.send_successful);
							Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							String s1 = activity.getResources().getString(R.string.Request_add_buddy_failure);
							Toast.makeText(activity, s1 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 展示个人信息的方法，同时设置关于发信息和添加好友的一些动作
	 * @param data 个人信息
	 */
	@Override
	public void showPersonInfo(MPersonInfo data, String hxid, boolean isContact) {
		// Does nothing while no member is logged in.
		if(StringUtils.isEmptyString(Session.getInstance().getMemberId2())) return;
		this.isContact = isContact;
		// Rebuilds the options menu now that isContact is known; see onCreateOptionsMenu.
		activity.invalidateOptionsMenu();

		/**
		 * 将获取到的个人信息设置到通讯录
		 */
		syncUserInfo(data);
		// Visitors see the message button, and its label changes to adding a friend only when they
		// are not yet a contact.
		if (!Session.getInstance().getMemberId2().equals(ownerMemberId)) {
			sendMsgButton.setVisibility(View.VISIBLE);
			if(!isContact) {
				actionButtonText.setText("加为好友");
			}
		}else {
			sendMsgButton.setVisibility(View.GONE);
		}
		personInfo = data;

		int friendsNum = 0;
		int days = 0;
		// The real data is used unless the owner is the one literal id checked here and a nickName
		// argument exists; in that case the name comes from the arguments with a no-dog suffix,
		// the avatar is the int resource in "avatar", and the counts are random: friends 0 to 39
		// and days 0 to 99, since Math.random() is below 1 and the cast truncates.
		if (!"AQ1201292926".equals(ownerMemberId) ||
				StringUtils.isEmptyString(getArguments().getString("nickName"))) {
			friendsNum = data.getFriendsNum();
			days = data.getDays();
			nameView.setText(data.getDogName());
			UserUtils.setUserAvatar(activity, hxid, data.getDogAvatar(), photoView);
		}else{
			nameView.setText(getArguments().getString("nickName") + "(暂时没有狗)");
			photoView.setImageResource(getArguments().getInt("avatar"));
			friendsNum = (int) (Math.random() * 40);
			days = (int) (Math.random() * 100);
		}

		// With no dog sex the age, breed and birthday rows are hidden; otherwise "M" picks the
		// male icon and any other value the female one.
		if (StringUtils.isEmptyString(data.getDogSex()) || "AQ1201292926".equals(ownerMemberId)) {
			ageAndGenderView.setVisibility(View.GONE);
			breedView.setVisibility(View.GONE);
			statisticsView.setVisibility(View.GONE);
		}else{
			ageAndGenderView.setVisibility(View.VISIBLE);
			breedView.setVisibility(View.VISIBLE);

			Drawable drawable = activity.getResources().getDrawable(
					"M".equals(data.getDogSex())?R.drawable.male:R.drawable.female);
			ageAndGenderView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			ageAndGenderView.setText(data.getDogAgeStr());
			breedView.setText(data.getDogBreed() + "  " + data.getConstellation());

			Spannable statisticsSpan;
			AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(22,true);
			// Span ends are measured from the end of the formatted string. For example, a
			// 20-character birthday string gets the large size on characters 0–12 (length minus 8)
			// and the theme colour on 0–14 (length minus 6), leaving the trailing text at normal
			// size and colour.
			if(data.getBirthRemainDays() == 0){
				statisticsSpan = new SpannableString(activity.getResources().getString(R.string.today_birth));
				statisticsSpan.setSpan(largeSizeSpan, 0, statisticsSpan.length() - 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				statisticsSpan = new SpannableString(
						String.format(activity.getResources().getString(R.string.birthday),
								String.valueOf(data.getBirthRemainDays())));
				statisticsSpan.setSpan(largeSizeSpan, 0, statisticsSpan.length() - 8,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			statisticsSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_theme)), 0,
					statisticsSpan.length() - 6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The tail length 6 matches the theme colour range above, so for visitors the grey
			// span covers the same characters.
			statisticsView.setText(applyGreyTail(statisticsSpan, 6));
			statisticsView.setVisibility(View.VISIBLE);
		}

		Spannable friendsSpan = new SpannableString(
				String.format(activity.getResources().getString(R.string.friends), friendsNum));
		// A single size span object is reused for the friends and days strings below. With a
		// 10-character friends string, size covers 0–4 and colour 0–6.
		AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(22,true);
		friendsSpan.setSpan(largeSizeSpan, 0, friendsSpan.length() - 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		friendsSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_theme)),
				0, friendsSpan.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (Session.getInstance().getMemberId2().equals(ownerMemberId)) {
		} else {
		}
		friendsView.setText(applyGreyTail(friendsSpan,4));

		Spannable daysSpan = new SpannableString(
				String.format(activity.getResources().getString(R.string.days), days));
		// Days use ends of length minus 7 for size and minus 5 for colour, and 5 is passed to
		// applyGreyTail to match.
		daysSpan.setSpan(largeSizeSpan, 0, daysSpan.length() - 7,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		daysSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_theme)),
				0, daysSpan.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		daysView.setText(applyGreyTail(daysSpan,5));

		WaitingDialogUtil.closeWaitingDialog();
	}

	/**
	 * Uses INVISIBLE rather than GONE so the badge keeps its layout space; it shows only on the
	 * owner's page with a count above zero.
	 */
	public void updateUnreadBadge(int count) {
		if(count > 0 && ownerMemberId.equals(Session.getInstance().getMemberId2())) {
			unreadBadge.setVisibility(View.VISIBLE);
		}else{
			unreadBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reloads the profile through the presenter and recomputes the new-friends badge from the user
	 * map.
	 */
	public void reload() {
		presenter.start();
		updateUnreadBadge(getNewFriendsCount());
	}

	/**
	 * For visitors, adds a grey colour span from 0 to length minus pos, the same range the caller
	 * already coloured with the theme colour; owners get the source back unchanged.
	 */
	public Spannable applyGreyTail(Spannable source,int pos) {
		if (!Session.getInstance().getMemberId2().equals(ownerMemberId)) {
			source.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.grey_btn_bg)),
					0, source.length() - pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return source;
	}

	/**
	 * 同步好友备注名
	 * @param userInfo
	 */
	private void syncUserInfo(MPersonInfo userInfo) {
		// The cached contact is looked up by the lower-cased owner id; if the owner is not in the
		// contact map nothing is written.
		if(ownerMemberId != null){
		/**
		 * 根据HX id从AttendantFDogApp中获取user对象
		 */
		User user = AttendantFDogApp.getInstance().getUsers().get(ownerMemberId.toLowerCase());

		if(user != null && userInfo != null) {/*这里需要判断记录与信息是否一致，不一样才update*/
			boolean isupdate = false;
			// The nick is kept only when it is non-empty and equals the loaded dog name; otherwise
			// the nick is replaced and its index letter recomputed.
			if(!StringUtils.isEmptyString(user.getNick()) && user.getNick().equals(userInfo.getDogName())){

			}else {
				user.setNick(userInfo.getDogName());
				setUserLetter(user.getUsername().toLowerCase(),user);
				isupdate = true;
			}

			// The avatar follows the same rule: an empty or different cached URL is replaced by
			// the loaded dog avatar.
			if(!StringUtils.isEmptyString(user.getAvatarUrl())  && user.getAvatarUrl().equals(userInfo.getDogAvatar())){

			}else{
				user.setAvatarUrl(userInfo.getDogAvatar());
				isupdate = true;
			}
			// Only a change is saved, to the map under both the owner id and the username (both
			// lower-cased) and through UserDao.
			if(isupdate){
				AttendantFDogApp.getInstance().getUsers().put(ownerMemberId.toLowerCase(),user);
				new UserDao(activity).saveContact(user);
				AttendantFDogApp.getInstance().getUsers().put(user.getUsername().toLowerCase(),user);
			}
		}
	}
	}

	/**
	 * Stores an index letter in the user's signature field: empty for the reserved new-friends
	 * entry, "#" when the nick (or the username if the nick is empty) starts with a digit,
	 * otherwise the upper-cased first letter of the pinyin of the first character. For example,
	 * "3dogs" gives "#".
	 */
	protected void setUserLetter(String username,User user){
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setSignature("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setSignature("#");
		} else {
			user.setSignature(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			// A pinyin letter outside a–z after lower-casing also falls back to "#".
			char header = user.getSignature().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setSignature("#");
			}
		}

	}
}
