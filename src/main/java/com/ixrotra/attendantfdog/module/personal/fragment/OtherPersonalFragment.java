/*
 * Shows another member's profile page: a header with avatar, name, counters, dogs and friend
 * buttons, and a list below it that switches between four tabs. initFragmentManagers reads the
 * owner id, builds both adapters and decides friend status before initData binds the views, and
 * initData relies on all of these. initData then starts the profile and playback requests. Videos,
 * stories and diaries load only when their tab is first chosen, and later pages come through
 * loadMore. The loaders share the loading flag, selectedTab and one adapter. Adding or removing a
 * friend goes through the server and the chat SDK's contact manager.
 */
package com.ixrotra.attendantfdog.module.personal.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMContactManager;
import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ecloud.pulltozoomview.demo.recyclerview.ILoadMore;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.personal.adapter.OtherDogAdapter;
import com.ixrotra.attendantfdog.module.personal.adapter.OtherPersonalAdapter;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonalResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MPlaybackListMode;
import com.ixrotra.attendantfdog.module.personal.bean.MPlaybackResponse;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.bean.MStoryListModel;
import com.ixrotra.attendantfdog.module.video.bean.MMyStoryListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.bean.MStoryModel;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListModel;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.MemberInfoActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the click listener for the header, tabs and buttons, and as the list's load-more
 * callback through ILoadMore.
 */
public class OtherPersonalFragment extends BaseToolBarFragment implements View.OnClickListener, ILoadMore
{
	/**
	 * Key of the fragment argument that holds the profile owner's id; initFragmentManagers fails
	 * if this argument is missing.
	 */
	public static final String ARG_OWNER_ID = "ownerId";

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	@BindView(R.id.recycler_view)
	PullToZoomRecyclerViewEx recyclerView;

	private StaggeredGridLayoutManager layoutManager;
	private ImageView avatarView;
	private TextView nameView;
	private TextView friendsView;
	private TextView daysView;
	private TextView coinsView;
	private RadioButton radioVideo;
	private RadioButton radioStory;
	private RadioButton radioDairy;
	private RecyclerView dogRecyclerView;
	private TextView noDogView;
	private OtherPersonalAdapter personalAdapter;
	private MPersonalModel personalModel;
	private OtherDogAdapter dogAdapter;
	private TextView ageGenderView;
	private TextView descView;
	private ImageView tagView;
	private TextView workView;
	private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
	private Call<MPersonalResponse> personalCall;
	private Call<MVideoListResponse> videoCall;
	private Call<MMyStoryListResponse> storyCall;
	/**
	 * Page cursors for the three paged tabs. "original" asks for the first page. Each successful
	 * response replaces the cursor with the server's next value, and an empty or null cursor stops
	 * that loader from requesting again.
	 */
	private String videoCursor = "original";
	private String storyCursor = "original";
	private String dairyCursor = "original";
	private Call<MPlaybackResponse> playbackCall;
	/**
	 * Tab index shared by onClick, loadMore and every load callback: 0 playback (list type 4), 1
	 * videos (type 2), 2 stories (type 3), 3 diaries (type 5).
	 */
	private int selectedTab = 0;

	@BindView(R.id.deleteBtn) Button deleteBtn;
	@BindView(R.id.sendMsgBtn) Button sendMsgBtn;
	@BindView(R.id.addBtn) Button addBtn;

	private Call<MBaseResponse> deleteCall;
	/**
	 * Set once from the app's in-memory contact map, keyed by the lower-cased owner id. After that
	 * only removeContact changes it; a sent add request leaves it unchanged.
	 */
	private boolean isFriend = false;
	private String ownerId;
	private static final int REQUEST_ADD_CONTACT = 0;
	private ImageView lineView;
	/**
	 * True while a paged request is in flight; loadMore ignores scroll events until a callback
	 * clears it on success or failure. loadPersonalInfo does not touch it.
	 */
	private boolean loading = false;

	/**
	 * Inflates the report menu through the host activity's inflater rather than the one passed in.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		getActivity().getMenuInflater().inflate(R.menu.menu_report, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Any selected item, not only the report entry, opens ReportActivity with the owner's id
	 * before the default handling runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent = new Intent(activity, ReportActivity.class);
		intent.putExtra("reportedMemberId", ownerId);
		startActivity(intent);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initFragmentManagers()
	{
		super.initFragmentManagers();
		setHasOptionsMenu(true); // 要先设置为true，让这个Fragment告诉Activity它有一个菜单需要显示
		// Throws if no arguments were supplied; ownerId must be non-null because several later
		// calls lower-case it.
		ownerId = getArguments().getString(ARG_OWNER_ID);
		personalAdapter = new OtherPersonalAdapter(getContext());
		// The dog list starts empty and is filled by bindPersonalInfo once the profile arrives.
		dogAdapter = new OtherDogAdapter(4, new ArrayList<>(), getContext(), false, ownerId);
		isFriend = AttendantFDogApp.getInstance().getUsers().containsKey(ownerId.toLowerCase());
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentLayout(R.layout.fragment_other_personal);
		super.initData(savedInstanceState);
		initToolbar(true);
		setToolbarTitle("TA的个人中心");
		// The layout has to be set and the base class initialised before binding, because
		// ButterKnife looks up views inside contentView.
		ButterKnife.bind(this, contentView);
		addBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
		// Two-column staggered grid for the tab content; the header and zoom views are attached to
		// the same pull-to-zoom list.
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setAdapterAndLayoutManager(personalAdapter, layoutManager);
		View headerView = View.inflate(getContext(), R.layout.layout_personal_common_area, null);
		View zoomView = View.inflate(getContext(), R.layout.header_personal_indicator, null);
		recyclerView.setHeaderView(headerView);
		recyclerView.setZoomEnabled(false);
		recyclerView.setZoomView(zoomView);
		recyclerView.setDp(ScreenUtils.getScreenDensity());
		// Registers this fragment to get loadMore calls from the list.
		recyclerView.setIntface(this);
		lineView = (ImageView) headerView.findViewById(R.id.line);
		lineView.setVisibility(View.VISIBLE);
		avatarView = (ImageView) headerView.findViewById(R.id.avatar);
		nameView = (TextView) headerView.findViewById(R.id.name);
		friendsView = (TextView) headerView.findViewById(R.id.friends);
		friendsView.setOnClickListener(this);
		daysView = (TextView) headerView.findViewById(R.id.days);
		coinsView = (TextView) headerView.findViewById(R.id.coins);
		coinsView.setOnClickListener(this);
		daysView.setOnClickListener(this);
		radioVideo = (RadioButton) zoomView.findViewById(R.id.radio1);
		radioStory = (RadioButton) zoomView.findViewById(R.id.radio2);
		radioDairy = (RadioButton) zoomView.findViewById(R.id.radio3);
		descView = (TextView) headerView.findViewById(R.id.desc);
		tagView = (ImageView) headerView.findViewById(R.id.tag);
		dogRecyclerView = (RecyclerView) headerView.findViewById(R.id.dog_recycler);
		noDogView = (TextView) headerView.findViewById(R.id.noDog);
		ageGenderView = (TextView) headerView.findViewById(R.id.age_and_gender);
		workView = (TextView) headerView.findViewById(R.id.work);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		dogRecyclerView.setLayoutManager(manager);
		dogRecyclerView.setAdapter(dogAdapter);
		radioVideo.setOnClickListener(this);
		radioStory.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
		radioVideo.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
		radioDairy.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
		radioStory.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		radioDairy.setOnClickListener(this);
		// Both requests start together. The playback list fills tab 0 at once, while the other
		// tabs wait for a click.
		loadPersonalInfo();
		loadPlayback();
	}

	/**
	 * Fetches the owner's live and related-video data for tab 0. It runs once from initData, and
	 * loadMore does nothing on tab 0.
	 */
	public void loadPlayback()
	{
		loading = true;
		playbackCall = apiManager.httpService.getPlaybackList(ownerId, Session.getInstance().getMemberId2());
		playbackCall.enqueue(new retrofit.Callback<MPlaybackResponse>()
		{
			@Override
			public void onResponse(Response<MPlaybackResponse> response, Retrofit retrofit)
			{
				loading = false;
				if (response.body() == null)
					return;
				if (response.body().getReturnCode().equals("000"))
				{
					MPlaybackListMode mode = response.body().getData();
					// The list type changes only if the user is still on tab 0 when the response
					// arrives, so a late reply cannot override another tab's display; the data
					// itself is always stored.
					if (selectedTab == 0)
						personalAdapter.setListType(4);
					personalAdapter.setRelatedVideoList(mode.getVideoList());
					personalAdapter.setLiveDetail(mode.getLive());
					personalAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				loading = false;
			}
		});
	}

	/**
	 * Loads one page of stories. The first call uses the page endpoint without a cursor, and later
	 * calls pass the cursor.
	 */
	public void loadStories()
	{
		if (StringUtils.isEmptyString(storyCursor))
			return;
		loading = true;
		// The first-page endpoint takes no cursor; any other cursor goes to the paged endpoint.
		if ("original".equals(storyCursor))
			storyCall = apiManager.httpService.getUserStoriesPage(ownerId);
		else
			storyCall = apiManager.httpService.getUserStories(ownerId, storyCursor);
		storyCall.enqueue(new retrofit.Callback<MMyStoryListResponse>()
		{
			@Override
			public void onResponse(Response<MMyStoryListResponse> response, Retrofit retrofit)
			{
				loading = false;
				if (response.body() == null)
					return;
				if (response.body().getReturnCode().equals("000"))
				{
					MStoryListModel model = response.body().getData();
					// Checked before the cursor is replaced a few lines below, so this still tells
					// whether the response is the first page (replace the list) or a later page
					// (append to it).
					if ("original".equals(storyCursor))
						personalAdapter.setStoryList(model.getStoryList());
					else
					{
						List<MStoryModel> storyModels = personalAdapter.getStoryList();
						storyModels.addAll(model.getStoryList());
						personalAdapter.setStoryList(storyModels);
					}
					// A null or empty next value ends paging for stories. Example: first call with
					// "original", server returns next "abc", loadMore then asks for "abc", and a
					// reply with an empty next makes the next loadStories return at once.
					storyCursor = model.getNextStr();
					if (selectedTab == 2)
						personalAdapter.setListType(3);
					personalAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				loading = false;
			}
		});
	}

	/**
	 * Same cursor scheme as loadStories for the owner's videos; both endpoints also send the
	 * viewer's member id.
	 */
	public void loadVideos()
	{
		if (StringUtils.isEmptyString(videoCursor))
			return;
		loading = true;
		if ("original".equals(videoCursor))
			videoCall = apiManager.httpService.getMemberVideos(ownerId, Session.getInstance().getMemberId2());
		else
			videoCall = apiManager.httpService.getMemberVideosMore(ownerId, Session.getInstance().getMemberId2(), videoCursor);
		videoCall.enqueue(new retrofit.Callback<MVideoListResponse>()
		{
			@Override
			public void onResponse(Response<MVideoListResponse> response, Retrofit retrofit)
			{
				loading = false;
				if (response.body() == null)
					return;
				if (response.body().getReturnCode().equals("000"))
				{
					MVideoListModel model = response.body().getData();
					if ("original".equals(videoCursor))
						personalAdapter.setVideoList(model.getVideoList());
					else
					{
						List<MShortVideoModel> shortVideoList = personalAdapter.getVideoList();
						shortVideoList.addAll(model.getVideoList());
						personalAdapter.setVideoList(shortVideoList);
					}
					// Advances the cursor only after a "000" response; on failure the cursor
					// stays, so the same page is requested again on the next loadMore.
					videoCursor = model.getNextStr();
					if (selectedTab == 1)
						personalAdapter.setListType(2);
					personalAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t)
			{
				loading = false;
			}
		});
	}

	/**
	 * Loads the profile that every header field and onClick depend on; until it succeeds
	 * personalModel stays null and onClick ignores every click.
	 */
	public void loadPersonalInfo()
	{
		personalCall = apiManager.httpService.getPersonalInfo(Session.getInstance().getMemberId2(), ownerId);
		personalCall.enqueue(new retrofit.Callback<MPersonalResponse>()
		{
			@Override
			public void onResponse(Response<MPersonalResponse> response, Retrofit retrofit)
			{
				// The spinner is hidden on every outcome, success or not, so it never stays up
				// after the first reply.
				progressBar.setVisibility(View.GONE);
				if (response.body() != null && "000".equals(response.body().getReturnCode()))
				{
					personalModel = response.body().getData();
					bindPersonalInfo();
				}
				else
					WickToastUtil.customToast(getActivity(), "加载失败！");
			}

			@Override
			public void onFailure(Throwable t)
			{
				progressBar.setVisibility(View.GONE);
				WickToastUtil.customToast(getActivity(), "加载失败！");
			}
		});
	}

	/**
	 * Loads diaries through the JSON HTTP helper rather than Retrofit. The cursor, sent as a
	 * request parameter, starts as "original" and is then replaced by the response's minimum id.
	 */
	public void loadDairies()
	{
		if (TextUtils.isEmpty(dairyCursor))
			return;
		loading = true;
		HttpUtil.get(CommConstants.dairyListUrl, CommParamsCreateUtil.accessParams(Session.getInstance().getMemberId2(), ownerId, dairyCursor), new CtmJsonHttpRespHandler(getContext())
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loading = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				loading = false;
				MLoadNewsResp resp = new Gson().fromJson(response.toString(), MLoadNewsResp.class);
				if ("000".equals(resp.getReturnCode()))
				{
					if ("original".equals(dairyCursor))
						personalAdapter.setNewsList(resp.getDataList());
					else
					{
						List<MNews> newsList = personalAdapter.getNewsList();
						newsList.addAll(resp.getDataList());
						personalAdapter.setNewsList(newsList);
					}
					// The minimum id of this page becomes the next cursor, so paging moves toward
					// older entries; an empty value stops further diary loads.
					dairyCursor = resp.getMinId();
					if (selectedTab == 3)
						personalAdapter.setListType(5);
					personalAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Maps a one-letter job code to its display label. An empty code gives the unknown-job label,
	 * and any unrecognised code such as "X" falls to the default, which uses the same label as
	 * "O".
	 */
	public String getJobTypeName(String jobName)
	{
		if (StringUtils.isEmptyString(jobName))
			return "未知神秘职业";
		String jobTypeName;
		switch (jobName)
		{
			case "O":
				jobTypeName = "加班一族";
				break;
			case "N":
				jobTypeName = "朝九晚五";
				break;
			case "F":
				jobTypeName = "自由职业";
				break;
			case "B":
				jobTypeName = "日理万机";
				break;
			default:
				jobTypeName = "加班一族";
				break;
		}
		return jobTypeName;
	}

	/**
	 * Fills the header from personalModel; it is called from the profile callback on the main
	 * thread.
	 */
	@SuppressLint("SetTextI18n")
	public void bindPersonalInfo()
	{
		// The callback can arrive after the fragment has left its activity; returning here avoids
		// resource and view calls without a context.
		if (getActivity() == null)
			return;
		progressBar.setVisibility(View.GONE);
		if (personalModel != null)
		{
			UserUtils.setUserAvatar(getContext(), Session.getInstance().getMemberId2(), personalModel.getUser().getAvatar(), avatarView);
			// With no nickname the name becomes a placeholder that opens MemberInfoActivity, and
			// the work, age and gender fields are left untouched because they are set only in the
			// other branch.
			if (StringUtils.isEmptyString(personalModel.getUser().getNickname()))
			{
				nameView.setText("暂未填写");
				nameView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getContext(), MemberInfoActivity.class);
						startActivity(intent);
					}
				});
				workView.setVisibility(View.GONE);
			}
			else
			{
				workView.setVisibility(View.VISIBLE);
				workView.setText(getJobTypeName(personalModel.getUser().getJobType()));
				nameView.setText(personalModel.getUser().getNickname());
				// Only "M" picks the male icon; any other value, including null, shows the female
				// icon.
				ageGenderView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable("M".equals(personalModel.getUser().getSex()) ? R.drawable.male : R.drawable.female), null);
				ageGenderView.setText(String.valueOf(personalModel.getUser().getAge()) + "岁");
			}
			if (personalModel.getUser().isAuthenticated())
			{
				descView.setText("狗管家认证：" + personalModel.getUser().getAuthentication());
				descView.setVisibility(View.VISIBLE);
				tagView.setVisibility(View.VISIBLE);
			}
			else
			{
				descView.setVisibility(View.GONE);
				tagView.setVisibility(View.GONE);
			}
			// Friends get message and delete buttons; others get only the add button. The same
			// three-way toggle is repeated in removeContact.
			if (isFriend)
			{
				sendMsgBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
				addBtn.setVisibility(View.GONE);
			}
			else
			{
				sendMsgBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				addBtn.setVisibility(View.VISIBLE);
			}

			// 前部放大字号并设为白色，末尾文字保持原样
			String friendString = String.format(getResources().getString(R.string.friends), personalModel.getUser().getFriendsNum());
			Spannable friendSpannable = new SpannableString(friendString);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(22, true);
			// Offsets count back from the end of each formatted string, so they assume a
			// fixed-length tail in the string resources. For a 10-character friends string, size
			// covers indices 0 to 3 (end 10-6=4) and colour covers 0 to 5 (end 10-4=6). The one
			// size span object is reused for all three counters, each in its own Spannable.
			friendSpannable.setSpan(ass, 0, friendSpannable.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			friendSpannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white)), 0, friendSpannable.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			friendsView.setText(friendSpannable);
			String daysString = String.format(getResources().getString(R.string.days), personalModel.getUser().getJoinDays());
			Spannable daysSpannable = new SpannableString(daysString);
			// Days use tail lengths 7 and 5, and coins use 5 and 5; changing the string resources'
			// endings means changing these numbers too.
			daysSpannable.setSpan(ass, 0, daysSpannable.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			daysSpannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white)), 0, daysSpannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			daysView.setText(daysSpannable);
			String coinsString = String.format(getResources().getString(R.string.coins), personalModel.getUser().getGrade());
			Spannable coinSpannable = new SpannableString(coinsString);
			coinSpannable.setSpan(ass, 0, coinSpannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			coinSpannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.white)), 0, coinSpannable.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			coinsView.setText(coinSpannable);
			// A null or empty dog list shows the no-dog message; otherwise the dogs can be
			// selected only when the viewer is a friend.
			if (personalModel.getUser().getDogList() == null || personalModel.getUser().getDogList().size() == 0)
			{
				noDogView.setVisibility(View.VISIBLE);
				noDogView.setTextSize(15f);
				noDogView.setText("该主人暂时没有狗");
			}
			else
			{
				dogAdapter.setDogs(personalModel.getUser().getDogList());
				dogAdapter.setSelectable(isFriend);
				dogAdapter.notifyDataSetChanged();
				noDogView.setVisibility(View.GONE);
			}
			// Each tab label shows its count in parentheses, and that bracketed part is coloured
			// through highlightText.
			String storyText = "故事(" + String.valueOf(personalModel.getUser().getStoryCount()) + ")";
			radioStory.setText(StringSetColorUtil.highlightText(storyText, "(" + String.valueOf(personalModel.getUser().getStoryCount()) + ")", activity.getResources().getColor(R.color.write_grey_rank_7)));
			String videoText = "视频(" + String.valueOf(personalModel.getUser().getVideoCount()) + ")";
			radioVideo.setText(StringSetColorUtil.highlightText(videoText, "(" + String.valueOf(personalModel.getUser().getVideoCount()) + ")", activity.getResources().getColor(R.color.write_grey_rank_7)));
			String dairyText = "晒图(" + String.valueOf(personalModel.getUser().getDairyCount()) + ")";
			radioDairy.setText(StringSetColorUtil.highlightText(dairyText, "(" + String.valueOf(personalModel.getUser().getDairyCount()) + ")", activity.getResources().getColor(R.color.write_grey_rank_7)));
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v)
	{
		// Every click, including tabs and buttons, is ignored until the profile has loaded.
		if (personalModel == null)
			return;
		switch (v.getId())
		{
			case R.id.radio0:
				selectedTab = 0;
				// Resets the list's load-more listener to page 0 before the content changes, so
				// paging for the new tab starts from scratch.
				recyclerView.restListener(0, false);
				radioStory.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioVideo.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioDairy.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				personalAdapter.setListType(4);
				personalAdapter.notifyDataSetChanged();
				recyclerView.notifyChanged();
				break;
			case R.id.radio1:
				selectedTab = 1;
				recyclerView.restListener(0, false);
				radioStory.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioDairy.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioVideo.setTextColor(getResources().getColor(R.color.black));
				// The first page loads only when the tab's list is empty; otherwise the cached
				// list is shown again. In both branches the list type is set first, so the empty
				// tab shows at once and the callback refills it.
				if (personalAdapter.getVideoList().size() == 0){
					personalAdapter.setListType(2);
					personalAdapter.notifyDataSetChanged();
					loadVideos();
					recyclerView.notifyChanged();
				}else {
					personalAdapter.setListType(2);
					personalAdapter.notifyDataSetChanged();
					recyclerView.notifyChanged();
				}

				break;
			case R.id.radio2:
				selectedTab = 2;
				recyclerView.restListener(0, false);
				radioStory.setTextColor(getResources().getColor(R.color.black));
				radioVideo.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioDairy.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				if (personalAdapter.getStoryList().size() == 0) {
					personalAdapter.setListType(3);
					personalAdapter.notifyDataSetChanged();
					loadStories();
					recyclerView.notifyChanged();
				}else {
					personalAdapter.setListType(3);
					personalAdapter.notifyDataSetChanged();
					recyclerView.notifyChanged();
				}

				break;

			case R.id.radio3:
				selectedTab = 3;
				recyclerView.restListener(0, false);
				radioDairy.setTextColor(getResources().getColor(R.color.black));
				radioStory.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				radioVideo.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
				if (personalAdapter.getNewsList().size() == 0) {
					personalAdapter.setListType(5);
					personalAdapter.notifyDataSetChanged();
					loadDairies();
					recyclerView.notifyChanged();
				}else {
					personalAdapter.setListType(5);
					personalAdapter.notifyDataSetChanged();
					recyclerView.notifyChanged();
				}

				break;

			case R.id.coins:
				WickToastUtil.customToast(getActivity(), "这是别人的隐私哦~");
				break;

			case R.id.days:
				// The %d needs an integer join-days value, or String.format throws.
				WickToastUtil.customToast(getActivity(), String.format("TA已加入狗管家%d天", personalModel.getUser().getJoinDays()));
				break;

			case R.id.friends:
				WickToastUtil.customToast(getActivity(), "这是别人的隐私哦~");
				break;

			// Builds the full image URL by putting the avatar path into the shared format and
			// opens it in the gallery viewer.
			case R.id.avatar:
				String path = personalModel.getUser().getAvatar();
				String remotePath = String.format(CommConstants.imagePathFormat, path);
				Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
				intent.putExtra("remotePath", remotePath);
				startActivity(intent);
				break;

			// The reason screen returns its result to onActivityResult, where the request is
			// actually sent.
			case R.id.addBtn:
				Intent addIntent = new Intent(activity, ReasonActivity.class);
				startActivityForResult(addIntent, REQUEST_ADD_CONTACT);
				break;
			case R.id.sendMsgBtn:
				Intent chatIntent = new Intent(activity, ChatActivity.class);
				chatIntent.putExtra("chatType", 1);
				chatIntent.putExtra("userId", ownerId.toLowerCase());
				startActivity(chatIntent);
				break;
			case R.id.deleteBtn:
				final MaterialDialog dialog = new MaterialDialog(activity);
				dialog.setTitle("提醒").setMessage("删除这只汪，你和他之间的聊天记录就都没有啦，确定要删除吗？")
						.setPositiveButton(R.string.confirm, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								User user = AttendantFDogApp.getInstance().getUsers().get(ownerId.toLowerCase());
								// The server delete and the invite-message cleanup run only when
								// the owner is still in the local contact map; otherwise the
								// dialog just closes.
								if (user != null)
								{
									deleteFriend();
									new InviteMessgeDao(activity).deleteMessage(user.getUsername());
								}
							}
						}).setNegativeButton(R.string.cancel, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
				// Called after show(), and passes a colour value where a resource id is expected.
				dialog.setBackgroundResource(activity.getResources().getColor(R.color.alpha));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned intent is read without a null check, so the reason screen must
		// always return one with a "reason" extra.
		if (requestCode == REQUEST_ADD_CONTACT && resultCode == activity.RESULT_OK)
		{
			String reason = data.getStringExtra("reason");
			addContact(reason);
		}
	}

	/**
	 * Removes the contact from the chat SDK, the local contact database and the in-memory map on a
	 * worker thread, then updates the UI on the main thread. It is reached only after the server
	 * has confirmed the deletion in deleteFriend.
	 */
	public void removeContact(final User user)
	{
		String st1 = activity.getResources().getString(R.string.deleting);
		final String st2 = activity.getResources().getString(R.string.Delete_failed);
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(st1);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The SDK and database calls block, so they run off the main thread; every UI change is
		// posted back through runOnUiThread.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// 删除此联系人
					EMContactManager.getInstance().deleteContact(user.getUsername());
					// 删除本地数据库中的联系人
					UserDao dao = new UserDao(activity);
					dao.deleteContact(user.getUsername());
					// 删除本地好友
					AttendantFDogApp.getInstance().getUsers().remove(user.getUsername());
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							progressDialog.dismiss();
							isFriend = false;
							dogAdapter.setSelectable(isFriend);
							sendMsgBtn.setVisibility(View.GONE);
							deleteBtn.setVisibility(View.GONE);
							addBtn.setVisibility(View.VISIBLE);
							WickToastUtil.customToast(activity, activity.getResources().getString(R.string.delete_done));
						}
					});
				}
				catch (final Exception e)
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							progressDialog.dismiss();
							Toast.makeText(activity, st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	private void addContact(final String reason)
	{
		// Checks in order: adding yourself, an existing contact who is blacklisted, then an
		// existing contact; each shows an alert and stops before any request.
		if (AttendantFDogApp.getInstance().getHxUsername().equals(ownerId))
		{
			String str = activity.getResources().getString(R.string.not_add_myself);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}

		if (AttendantFDogApp.getInstance().getUsers().containsKey(ownerId.toLowerCase()))
		{
			//提示已在好友列表中(在黑名单列表里)，无需添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(ownerId.toLowerCase()))
			{
				startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String str = activity.getResources().getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", str));
			return;
		}

		final ProgressDialog progressDialog = new ProgressDialog(activity);
		String stri = activity.getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Sends the friend request on a worker thread because the SDK call blocks. Success only
		// confirms the request was sent, so isFriend and the buttons stay as they are.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					EMContactManager.getInstance().addContact(ownerId, reason);
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							progressDialog.dismiss();
							String s1 = activity.getResources().getString(R.string.send_successful);
							Toast.makeText(activity, s1, Toast.LENGTH_SHORT).show();
						}
					});

				}
				catch (final Exception e)
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							progressDialog.dismiss();
							String s2 = activity.getResources().getString(R.string.Request_add_buddy_failure);
							Toast.makeText(activity, s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Deletes the friendship on the server first; the local and chat-side cleanup in removeContact
	 * runs only on a "000" reply.
	 */
	public void deleteFriend()
	{
		deleteCall = apiManager.httpService.deleteFriend(Session.getInstance().getMemberId2(), ownerId);
		deleteCall.enqueue(new retrofit.Callback<MBaseResponse>()
		{
			@Override
			public void onResponse(Response<MBaseResponse> response, Retrofit retrofit)
			{
				if (response.body() != null && response.body().getReturnCode().equals("000"))
				{
					User user = AttendantFDogApp.getInstance().getUsers().get(ownerId.toLowerCase());
					// The user is looked up again here. The dialog already checked it was
					// non-null, but removeContact dereferences it on its worker thread.
					removeContact(user);
				}
				else
					WickToastUtil.customToast(getActivity(), "好友删除失败");
			}

			@Override
			public void onFailure(Throwable t)
			{
				WickToastUtil.customToast(getActivity(), "好友删除失败");
			}
		});
	}

	/**
	 * Called by the list when it scrolls near the end. It loads the next page for the current tab,
	 * skipping the call while another request is in flight.
	 */
	@Override
	public void loadMore(int page)
	{
		if (loading)
			return;
		// Tab 0's playback data comes in a single request, so there is nothing more to page.
		if (selectedTab == 0)
		{

		}
		else if (selectedTab == 1)
			loadVideos();
		else if (selectedTab == 2)
			loadStories();
		else
			loadDairies();
	}
}
