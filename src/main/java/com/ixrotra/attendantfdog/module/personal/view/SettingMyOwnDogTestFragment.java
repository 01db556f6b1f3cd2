/*
 * Builds a member's profile page: a header view with dog info above one pull-to-refresh list that
 * shows either growth history or diary posts, switched by swapping the list's adapter.
 * initFragmentManagers reads the arguments and builds the adapters and HTTP handlers. initData
 * then builds the views and calls refresh, which loads the first page of both tabs. Each tab pages
 * through its own cursor, requestTime or minId, which the handlers advance from each server reply.
 * The options menu and a chat button depend on whether the viewer owns the page and on the friend
 * flag from the last reply, and add or delete the contact on background threads.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MDogGrowHistory;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MMailResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.MyMessagesActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.module.personal.bean.MGetPersonInfoResp;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonInfo;
import com.ixrotra.attendantfdog.module.personal.widget.OwnDogHeadView;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContactisActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.square.adapter.NewsAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;
import com.ixrotra.attendantfdog.ui.activity.SettingDogStatisticsActivity;
import com.ixrotra.attendantfdog.ui.adapter.MyOwnDogAdapter;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class SettingMyOwnDogTestFragment extends BaseToolBarFragment implements View.OnClickListener {

	/**
	 * Argument keys read in initFragmentManagers; when the visitor or owner id is absent, it
	 * defaults to the session member id.
	 */
	public static final String VISITER_MEMBER_ID_EXTRA = "visiterMemberId";
	public static final String OWNER_MEMBER_ID_EXTRA = "ownerMemberId";
	public static final String NICK_NAME_EXTRA = "nickName";
	public static final String AVATAR_EXTRA = "avatar";
	
	/**
	 * Starting value of the diary cursor. refresh resets minId to it, and loadDairyList sends it
	 * unchanged to request the first page.
	 */
	public static final String ORIGINAL_MIN_ID = "original";

	private IntentFilter freshFilter;
	/**
	 * Receives the action named in freshFilter; it is registered in onResume and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	private PullToRefreshListView pullToRefreshListView;
	private View sendMsgButton;
	private RelativeLayout dairyLayout;
	private RelativeLayout growthLayout;
	private TextView growthText;
	private View growthLine;
	private TextView diaryText;
	private View diaryLine;

	private ListView listView;
	private OwnDogHeadView headView;
	/**
	 * Pinned copy of the tab bar; the scroll listener shows it once the header's movable part has
	 * scrolled out of view.
	 */
	private LinearLayout secondHeadView;
	/**
	 * Measured height of the header's movable region, used as the scroll threshold in
	 * setScrollListener.
	 */
	private int headHeight;

	private Resources resources;
	/**
	 * Chooses which adapter the list shows, which loader a pull runs, and which branch a row click
	 * takes.
	 */
	private boolean isDairyTab = false;

	private MyOwnDogAdapter myOwnDogAdapter;
	private NewsAdapter newsAdapter;

	private CtmJsonHttpRespHandler personHandler;
	private CtmJsonHttpRespHandler dairyHandler;
	private CtmJsonHttpRespHandler mailHandler;


	/**
	 * Growth-history paging cursor: -1 before the first reply, then the server's requestTimeStr. A
	 * value of 0 makes loadPersonInfo show the no_content toast instead of sending a request.
	 */
	private long requestTime = -1l;
	/**
	 * Diary paging cursor, replaced by the minId of every diary reply.
	 */
	private String minId = ORIGINAL_MIN_ID;

	private String visiterMemberId;
	private String ownerMemberId;
	private boolean noDogName;
	private String nickName;
	private String avatar;

	/**
	 * Set from the last person-info reply; it selects the add or delete menu and the send-message
	 * button's visibility.
	 */
	private boolean isFriend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Both the ReasonActivity launch and the MyOwnAdoptActivity launch use this code, so an OK
	 * result from either comes back through the branch below.
	 */
	private static final int DEFAULT_REQUEST_CODE = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == DEFAULT_REQUEST_CODE) {
			if(resultCode == Activity.RESULT_OK) {
				// A "reason" extra in an OK result is taken as the friend-request text and passed
				// to addContact.
				String reason = data.getStringExtra("reason");
				addContact(reason);
			}
		}
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);

		// An absent argument falls back to the session member, so with no arguments the page shows
		// the viewer's own profile.
		visiterMemberId = getArguments().getString(VISITER_MEMBER_ID_EXTRA, Session.getInstance().getMemberId2());
		ownerMemberId = getArguments().getString(OWNER_MEMBER_ID_EXTRA, Session.getInstance().getMemberId2());
		nickName = getArguments().getString(NICK_NAME_EXTRA);
		avatar = getArguments().getString(AVATAR_EXTRA);

		resources = activity.getResources();
		// Filter for the broadcast that refreshReceiver listens to.
		freshFilter = new IntentFilter("FDOG_APPdairy_fresh_tag");
		freshFilter.addAction("FDOG_APPdairy_fresh_tag");

		myOwnDogAdapter = new MyOwnDogAdapter(activity, resources, layoutInflater);
		// The NewsAdapter flag is true only when the session member owns this page.
		if (Session.getInstance().getMemberId2().equals(ownerMemberId)) {
			newsAdapter = new NewsAdapter(activity, layoutInflater, "N", true);
		} else {
			newsAdapter = new NewsAdapter(activity, layoutInflater, "N", false);
		}
		initHandlers();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_owndogscroll);
		initToolbar(false);

		pullToRefreshListView = (PullToRefreshListView)findContentView(R.id.listView_with_owndoghead);
		secondHeadView = (LinearLayout)findContentView(R.id.secondheadview);

		sendMsgButton = findContentView(R.id.sendMsgBtn);
		sendMsgButton.setOnClickListener(this);

		growthText = (TextView) findContentView(R.id.dog_growth);
		growthLine = findContentView(R.id.dog_growth_line);
		diaryText = (TextView) findContentView(R.id.dog_dairy);
		diaryLine = findContentView(R.id.dog_dairy_line);
		growthLayout = (RelativeLayout) findContentView(R.id.growdiv);
		dairyLayout = (RelativeLayout) findContentView(R.id.dairydiv);

		// Pulls only from the list's end, so a pull loads the next page; the first page comes from
		// refresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setAdapter(myOwnDogAdapter);

		headView = new OwnDogHeadView(activity,
				Session.getInstance().getMemberId2().equals(ownerMemberId));
		// With a nick name argument, the header is bound at once from the nick and avatar
		// arguments. ownerMemberId is then set to null, so later comparisons with the session id
		// are false and requests are sent with a null owner.
		if (StringUtils.isEmptyString(nickName)) {
			noDogName = true;
		} else {
			noDogName = false;
			ownerMemberId = null;

			MPersonInfo personInfo = new MPersonInfo();
			personInfo.setDogName(nickName);
			personInfo.setDogAvatar(avatar);

			headView.bindDog(personInfo, ownerMemberId);
		}

		// The pinned growth tab acts only when it changes the tab. It clicks the header's matching
		// div, so the header listener below swaps the adapter.
		growthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isDairyTab) {
					isDairyTab = false;
					setTabSelected(isDairyTab);
					headView.getGrowthDiv().performClick();
				}
			}
		});

		// Mirror of the growth tab: it acts only when switching to the diary and routes through
		// the header's diary div.
		dairyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isDairyTab) {
					isDairyTab = true;
					setTabSelected(isDairyTab);
					headView.getDairyDiv().performClick();
				}
			}
		});

		listView = pullToRefreshListView.getRefreshableView();
		listView.addHeaderView(headView);
		// An UNSPECIFIED measure lets the header report its natural height before layout, so
		// headHeight is ready before the first scroll callback.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		headView.measure(w, h);
		headHeight = headView.getMoveableRela().getMeasuredHeight();

		setScrollListener();
		pullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull loads the next page of whichever tab is showing.
				if (isDairyTab) {
					loadDairyList();
				} else {
					loadPersonInfo();
				}
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Data rows begin at list position 2, so position 5 reads item 3. Position 1 is
				// skipped.
				if (position == 1) {
					return;
				}
				if (!isDairyTab) {
					MDogGrowHistory history =  myOwnDogAdapter.getGrowHistories().get(position - 2);
					// Subtype "W" opens the adopt list with type 5 under request code 0. Any other
					// subtype opens the alert detail with the row's flags.
					if (history.getNoticeSubType().equals("W")) {
						Intent intent = new Intent(getActivity(), MyOwnAdoptActivity.class);
						intent.putExtra("TYPE_MYOWNADOPT", 5);
						startActivityForResult(intent, DEFAULT_REQUEST_CODE);
						activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} else {
						Intent intent = new Intent(activity, AdoptForAlertDetail.class);
						Bundle bundle = new Bundle();
						intent.putExtra("alertId", Integer.valueOf(history.getAlertId()));
						intent.putExtra("hasAnimation", history.getHasAnimitation());
						intent.putExtra("isNative", history.getIsNative());
						intent.putExtra("isOffical", history.getIsOfficial());
						intent.putExtra("isKonwlege", history.getIsKonwledge());
						// An empty bundle is sent under this key.
						intent.putExtra("data_from_mainpage", bundle);
						intent.putExtra("subType", history.getNoticeSubType());
						intent.putExtra("noticepoint", history.getNoticePoint());
						startActivity(intent);
						activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				} else {
					MNews news = newsAdapter.getNews(position - 2);
					Intent intent = new Intent(activity, TopicDetailActivity.class);

					intent.putExtra("newsId", news.getNewsId());
					// Diary rows always open the topic page with content type "D".
					intent.putExtra("contentType", "D");
					startActivity(intent);
				}
			}
		});

		headView.setOnTheViewListener(new OwnDogHeadView.OnTheViewListener() {
			@Override
			public void onQuestionClick() {

			}

			@Override
			public void onGrowthClick() {
				isDairyTab = false;
				// Each adapter keeps its own loaded rows, so switching tabs shows what was already
				// fetched without reloading.
				pullToRefreshListView.setAdapter(myOwnDogAdapter);
				setTabSelected(isDairyTab);
			}

			@Override
			public void onDairyClick() {
				isDairyTab = true;
				pullToRefreshListView.setAdapter(newsAdapter);
				setTabSelected(isDairyTab);
			}

			@Override
			public void onTitleClick() {
				Intent intent = new Intent(activity, MyMessagesActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			@Override
			public void onStatisticsClick() {
				Intent intent = new Intent(activity, SettingDogStatisticsActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			@Override
			public void onAvatarClick() {
				// The dog page opens only when the session has a current dog id; otherwise the
				// add_dog_please toast is shown. Request code 1 is not handled in
				// onActivityResult.
				String dogId = Session.getInstance().getCurDogId();
				if (StringUtils.isEmptyString(dogId)) {
					WickToastUtil.customToast(activity, R.string.add_dog_please);
				} else {
					Intent intent = new Intent(activity, DogInfoActivity.class);
					startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}

			@Override
			public void onFriendsClick() {
				Intent intent = new Intent(activity, ContactisActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		refresh();
	}

	/**
	 * Requests the next growth-history page from the visitor id, owner id and cursor; the reply
	 * goes to personHandler.
	 */
	public void loadPersonInfo() {
		if (requestTime == 0l) {
			WickToastUtil.customToast(activity, R.string.no_content);
			pullToRefreshListView.onRefreshComplete();
		} else {
			HttpUtil.get(CommConstants.personalHomePageUrl,
					CommParamsCreateUtil.accessTimeParams(visiterMemberId,
							ownerMemberId, requestTime), personHandler);
		}
	}

	/**
	 * Requests the next diary page from minId; an empty cursor ends paging with the no_content
	 * toast and closes the spinner.
	 */
	private void loadDairyList() {
		if (StringUtils.isEmptyString(minId)) {
			WickToastUtil.customToast(activity, R.string.no_content);
			pullToRefreshListView.onRefreshComplete();
		} else {
			HttpUtil.get(CommConstants.dairyListUrl, CommParamsCreateUtil
					.accessMinParams(visiterMemberId, ownerMemberId, minId),
					dairyHandler);
		}
	}

	/**
	 * Asks whether the session member has messages; the reply goes to mailHandler.
	 */
	private void loadUnreadMessages() {
		HttpUtil.get(CommConstants.haveMessagesUrl, CommParamsCreateUtil
				.memberOnlyParams(Session.getInstance().getMemberId2()),
				mailHandler);
	}

	/**
	 * While true, refresh resets both tabs and reloads them. After the first refresh it is false,
	 * so later refresh calls only rebuild the menu and the new-friend badge.
	 */
	public boolean firstLoad = true;
	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(refreshReceiver, freshFilter);
		if (Session.getInstance().getMemberId2().equals(ownerMemberId)) {
			// The friend count is shown only on the viewer's own page. It is the size of the app's
			// user map minus 3.
			headView.setFriendsCount(AttendantFDogApp.getInstance().getUsers().values().size() - 3);
		}
	}

	private void setScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (listView.getChildCount() > 0) {
					// The single | evaluates both tests. For example, with headHeight 300, a first
					// child whose top is -320 shows the pinned bar, and so does any first visible
					// position past 1.
					boolean showHeadView = (firstVisibleItem > 1)
							| (listView.getChildAt(0).getTop() < -headHeight);
					if (showHeadView) {
						secondHeadView.setVisibility(View.VISIBLE);
					} else {
						secondHeadView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Highlights the chosen tab in the pinned bar with a yellow label and visible underline, and
	 * resets the other tab to black with its underline hidden.
	 */
	private void setTabSelected(boolean isDairy) {
		if (isDairy) {
			diaryText
			.setTextColor(getResources().getColor(R.color.yellow_font));
			growthLine.setVisibility(View.GONE);
			diaryLine.setVisibility(View.VISIBLE);
			growthText.setTextColor(getResources().getColor(
					R.color.title_black));
		} else {
			growthText.setTextColor(getResources().getColor(
					R.color.yellow_font));
			growthLine.setVisibility(View.VISIBLE);
			diaryLine.setVisibility(View.GONE);
			diaryText.setTextColor(getResources().getColor(
					R.color.title_black));
		}
	}

	/**
	 * Estimates the scrolled distance as minus the first child's top, plus the first visible
	 * position times that child's height, plus the list height once past position 0. For example,
	 * position 2, top -10, child height 100 and list height 800 give 10+200+800=1010. It returns 0
	 * when no child exists.
	 */
	public int getScrollDistance() {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		int curView = firstVisiblePosition < 1 ? 0 : listView.getHeight();
		return -top + firstVisiblePosition * c.getHeight() + curView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingMyOwnDogSculpture:
			String dogId = Session.getInstance().getCurDogId();
			if (StringUtils.isEmptyString(dogId)) {
				WickToastUtil.customToast(activity, R.string.add_dog_please);
			} else {
				Intent intent = new Intent(activity, DogInfoActivity.class);
				startActivityForResult(intent, 1);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.sendMsgBtn:
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("chatType", 1);
			// The chat user id is the owner id in lower case, the same form used as the key of the
			// app's user map.
			intent.putExtra("userId", ownerMemberId.toLowerCase());
			startActivity(intent);
			break;
		}
	}

	// 顶部栏目处理
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates no menu when the owner id is empty. The owner gets the settings menu; others
		// get add or delete depending on isFriend. updateHeadInfo invalidates the menu after each
		// reply so this reruns with the new flag.
		if (!StringUtils.isEmptyString(ownerMemberId)) {
			if (Session.getInstance().getMemberId2().equals(ownerMemberId)) {
				// 个人信息
				activity.getMenuInflater().inflate(R.menu.menu_setting, menu);
			} else {
				if (!isFriend) {
					activity.getMenuInflater().inflate(R.menu.menu_setting_add_contact, menu);
				} else {
					activity.getMenuInflater().inflate(R.menu.menu_setting_delete_contact, menu);
				}
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 自己的信息
		case R.id.action_completed:
			Intent intent = new Intent(activity, SettingActivity.class);
			startActivity(intent);
			break;
			// 添加好友
		case R.id.addContactAction:
			// ReasonActivity returns under code 0; onActivityResult then sends the request with
			// the typed reason.
			Intent intent2 = new Intent(getActivityContext(), ReasonActivity.class);
			startActivityForResult(intent2, DEFAULT_REQUEST_CODE);
			break;
			// 删除好友
		case R.id.deleteContactAction:
			// Nothing happens unless the owner is in the app's user map. If present, the delete
			// starts on a background thread, the invite messages are removed, and the activity
			// finishes right away rather than after the delete completes.
			User tobeDeleteUser = AttendantFDogApp.getInstance().getUsers().get(ownerMemberId.toLowerCase());
			if(tobeDeleteUser == null)
				break;
			deleteContact2(tobeDeleteUser);
			InviteMessgeDao dao = new InviteMessgeDao(this.getActivity());
			dao.deleteMessage(tobeDeleteUser.getUsername());
			this.getActivity().finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a progress dialog that an outside touch cannot dismiss. A background thread then
	 * removes the contact from the chat server, the local UserDao and the in-memory map, in that
	 * order. On success the dialog closes and refresh runs on the UI thread. Any exception closes
	 * the dialog and toasts Delete_failed followed by the exception message.
	 */
	public void deleteContact2(final User tobeDeleteUser){
		String st1 = getResources().getString(R.string.deleting);
		final String st2 = getResources().getString(R.string.Delete_failed);
		final Activity hostActivity = getActivity();
		final ProgressDialog pd = new ProgressDialog(hostActivity);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();


		new Thread(new Runnable() {
			public void run() {
				try {
					// 删除好友
					EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUsername());
					// 删除数据库
					UserDao dao = new UserDao(hostActivity);
					dao.deleteContact(tobeDeleteUser.getUsername());
					AttendantFDogApp.getInstance().getUsers().remove(tobeDeleteUser.getUsername());


					hostActivity
					.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							refresh();
						}
					});
				} catch (final Exception e) {
					hostActivity
					.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(
									hostActivity,
									st2 + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Stops early with an alert when the owner is the viewer's own chat username or is already in
	 * the contact map. A contact on the blacklist gets a message that the user is already a friend
	 * and only needs removing from the blacklist. Otherwise the request is sent on a background
	 * thread, with a toast reporting success or failure.
	 */
	private void addContact(final String reason) {

		if (AttendantFDogApp.getInstance().getHxUsername().equals(ownerMemberId)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}

		if (AttendantFDogApp.getInstance().getUsers().containsKey(ownerMemberId.toLowerCase())) {
			if (EMContactManager.getInstance().getBlackListUsernames().contains(ownerMemberId.toLowerCase())) {
				startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));

				return;
			}

			String str = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}


		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage(getResources().getString(R.string.Is_sending_a_request));
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(ownerMemberId, reason);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							String s1 = getResources().getString(R.string.send_successful);
							Toast.makeText(getActivityContext(), s1, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							String s2 = getResources().getString(R.string.Request_add_buddy_failure);
							Toast.makeText(getActivityContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	// 设置页面头布局
	private void updateHeadInfo(MPersonInfo personInfo) {
		// Rebinds the header and invalidates the menu, so onCreateOptionsMenu reruns with the
		// isFriend value just set.
		headView.bindDog(personInfo, ownerMemberId);
		activity.supportInvalidateOptionsMenu();
	}

	/**
	 * 同步头像和昵称
	 * @param personInfo
	 */
	private void syncFriendInfo(MPersonInfo personInfo) {
		// Updates the cached contact only when its nick or avatar is empty or differs from the
		// reply. A nick change also recomputes the sort letter. On any change the contact is saved
		// through UserDao and stored in the map under both the lower-case owner id and the
		// lower-case username.
		if (ownerMemberId != null) {
			boolean updateInfo = false;
			User user = AttendantFDogApp.getInstance().getUsers().get(ownerMemberId.toLowerCase());
			if(user != null && personInfo != null) {
				if (StringUtils.isEmptyString(user.getNick()) || !user.getNick().equals(personInfo.getDogName())) {
					user.setNick(personInfo.getDogName());
					setSortLetter(ownerMemberId.toLowerCase(), user);
					updateInfo = true;
				}

				if (StringUtils.isEmptyString(user.getAvatarUrl()) || !user.getAvatarUrl().equals(personInfo.getDogAvatar())) {
					user.setAvatarUrl(personInfo.getDogAvatar());
					updateInfo = true;
				}

				if (updateInfo) {

					AttendantFDogApp.getInstance().getUsers().put(ownerMemberId.toLowerCase(), user);
					UserDao userDao = new UserDao(getActivityContext());
					userDao.saveContact(user);
					AttendantFDogApp.getInstance().getUsers().put(user.getUsername().toLowerCase(), user);
				}
			}
		}
	}

	/**
	 * Stores the contact's sort header in its signature field. The nick is used, or the username
	 * when the nick is empty. The item_new_friends entry gets an empty string, a leading digit
	 * gives "#", and anything else gives the upper-cased first pinyin letter. For example, nick
	 * "Bob" gives "B" and "3dogs" gives "#".
	 */
	protected void setSortLetter(String userId, User user) {
		// 设置sortKey来自动排序
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}

		if (userId.equals("item_new_friends")) {
			user.setSignature("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setSignature("#");
		} else {
			user.setSignature(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getSignature().toLowerCase().charAt(0);
			// A first letter outside a-z after the pinyin conversion is grouped under "#".
			if (header < 'a' || header > 'z') {
				user.setSignature("#");
			}
		}
	}

	private void initHandlers() {
		personHandler = new CtmJsonHttpRespHandler(activity) {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Every failure path of each handler closes the pull spinner, so a failed request
				// never leaves the list stuck refreshing.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				pullToRefreshListView.onRefreshComplete();
				MGetPersonInfoResp resp = gson.fromJson(response.toString(), MGetPersonInfoResp.class);
				// "000" is the success code. The other fields are applied only with it, so a
				// failed call leaves the cursor and header unchanged.
				if ("000".equals(resp.getReturnCode())) {

					isFriend = resp.isFriend();
					if (isFriend) {
						syncFriendInfo(resp.getPersonalInfo());
					}
					updateHeadInfo(resp.getPersonalInfo());
					// The next pull sends this server cursor; a value of 0 ends paging in
					// loadPersonInfo.
					requestTime = resp.getRequestTimeStr();
					if (resp.getFinishedList() != null) {
						// A null list changes nothing, while an empty list shows the
						// no-more-messages toast.
						if (resp.getFinishedList().size() > 0) {
							// The adapter holds the rows as growth history, the form the row click reads.
							myOwnDogAdapter.getGrowHistories().addAll(Arrays.asList(gson.fromJson(
									response.optJSONArray("finishedList").toString(), MDogGrowHistory[].class)));
							myOwnDogAdapter.notifyDataSetChanged();
						} else {
							WickToastUtil.customToast(activity,
									getResources().getString(R.string.noMoreMessage));
						}

					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The chat button appears only on another member's page when that
							// member is a friend.
							if (!Session.getInstance().getMemberId2().equals(ownerMemberId) && isFriend) {
								sendMsgButton.setVisibility(View.VISIBLE);
							} else {
								sendMsgButton.setVisibility(View.GONE);
							}
						}
					});

				}
			}
		};

		dairyHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				pullToRefreshListView.onRefreshComplete();
				MLoadNewsResp resp = gson.fromJson(response.toString(), MLoadNewsResp.class);
				// minId is taken from every reply before the return code is checked, so a reply
				// with an empty minId ends diary paging.
				minId = resp.getMinId();
				List<MNews> newsList = resp.getDataList();
				// Rows are appended only on success with a non-empty list, keeping earlier pages
				// above them.
				if ("000".equals(resp.getReturnCode())
						&& newsList != null && newsList.size() > 0) {
					newsAdapter.addAllNews(newsList);
					newsAdapter.notifyDataSetChanged();
				}
			}
		};
		// Handler for loadUnreadMessages; its failure paths close the pull spinner.
		mailHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MMailResp resp = gson.fromJson(response.toString(), MMailResp.class);
				if ("000".equals(resp.getReturnCode())) {
					if (resp.getHaveMsg().equals("Y")) {
					}
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume.
		getActivity().unregisterReceiver(refreshReceiver);
	}

	public void setHeadScroll(int y) {
		// The null check covers calls made before initData has built the header.
		if (headView != null) {
			headView.setUnreadAlertVisible(y);
		}
	}

	/**
	 * On the first call, resets both cursors, empties and redraws both adapters, and requests the
	 * first page of each tab. Every call then invalidates the menu and updates the header's
	 * new-friend badge.
	 */
	public void refresh() {
		if (firstLoad) {
			requestTime = -1l;
			minId = ORIGINAL_MIN_ID;
			newsAdapter.clearNews();
			myOwnDogAdapter.clearHistories();
			newsAdapter.notifyDataSetChanged();
			myOwnDogAdapter.notifyDataSetChanged();
			loadPersonInfo();
			loadDairyList();
			firstLoad = false;
		}
		activity.supportInvalidateOptionsMenu();
		setHeadScroll(getNewFriendCount());
	}

	public int getNewFriendCount() {
		int count = 0;
		// The count comes from the item_new_friends entry of the app's user map; it is 0 when that
		// entry is absent.
		if (AttendantFDogApp.getInstance().getUsers().get("item_new_friends") != null) {
			count = AttendantFDogApp.getInstance().getUsers().get("item_new_friends")
					.getCount();
		}
		return count;
	}

}
