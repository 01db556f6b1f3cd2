/*
 * Shows one notice group as a zoomable header (group picture, topic and follower counts, title)
 * above a list of its topics and a load-more footer. Once the view exists, a GET for the group is
 * sent with the code from the host activity, which must implement IGroupShowCallback. The reply
 * fills the header and replaces the topic list. Tapping the footer requests more topics after the
 * last one shown. Row buttons post a praise, open a comment popup whose dismissal feeds comment
 * counts back, or open the picture in GalleryUrlActivity. The adapter reads the topics field on
 * every call, so replacing or changing that list and then calling notifyDataSetChanged is what
 * refreshes the rows.
 */
package com.ixrotra.attendantfdog.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyGradientImageView;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MAlertTopics;
import com.ixrotra.attendantfdog.entity.MCommentPrepare;
import com.ixrotra.attendantfdog.entity.MGroupShowResp;
import com.ixrotra.attendantfdog.entity.MLoadMoreTopicResp;
import com.ixrotra.attendantfdog.entity.MTemplate;
import com.ixrotra.attendantfdog.interf.IGroupShowCallback;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.CommendPopupWindow;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupShowFragment extends BaseSupportFragment implements
		AdapterView.OnItemClickListener, CommendPopupWindow.CommentCallBack {
	/**
	 * View type values must run from 0 to getViewTypeCount() - 1, that is 0, 1 and 2, because
	 * ListView uses them to index its pools of recycled row views.
	 */
	private final static int TYPE_TEXT = 0;
	private final static int TYPE_PIC = 1;
	private final static int TYPE_TEXT_PIC = 2;
	private final static int TYPE_UNUSED = 0;

	/**
	 * Footer states for setFootState; loadMoreHandler and onItemClick pass the literals 0, 1 and
	 * 2, which match these values.
	 */
	private final static int STATE_LOAD_MORE = 0;
	private final static int STATE_LOADING = 1;
	private final static int STATE_NO_COMMENT = 2;

	/**
	 * Stays null if the host activity does not implement IGroupShowCallback, because onAttach only
	 * logs the failed cast.
	 */
	private IGroupShowCallback callback;
	private PullToZoomListViewEx listView;
	private MyAdapter adapter;
	/**
	 * Created empty in the constructor so the adapter can report a count of 0 before the first
	 * reply. The group reply replaces it, load-more appends to it and addTopic inserts at its
	 * front.
	 */
	private List<MAlertTopics> topics;
	private Button commentButton;
	private Button peopleButton;
	private TextView titleView;

	private CtmJsonHttpRespHandler groupShowHandler;
	private CtmJsonHttpRespHandler loadMoreHandler;

	private ImageView photoView;
	private PraiseCtmJsonHttpRespHandler praiseHandler;

	private RelativeLayout footView;
	private ProgressBar footProgress;
	private TextView footText;

	private ImageLoader imageLoader;

	private MyGradientImageView headerImage;

	public GroupShowFragment() {
		topics = new ArrayList<>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (IGroupShowCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		setHasOptionsMenu(true);
		adapter = new MyAdapter();
		imageLoader = ImageLoader.getInstance();
		// Handles the group query sent from onViewCreated. On success it fills the header, swaps
		// in the topic list and passes the notice name to the host.
		groupShowHandler = new CtmJsonHttpRespHandler(activity) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MGroupShowResp resp = gson.fromJson(response.toString(),
						MGroupShowResp.class);
				// "000" is the success code checked by every handler here; any other code only
				// shows the login-failure toast and leaves the header and list as they were.
				if ("000".equals(resp.getReturnCode())) {
					showTemplate(resp.getTemplate(), resp.getCreatorMemberId());
					// Assigning a new list object is enough, since the adapter looks up the field
					// each time rather than holding its own reference.
					topics = resp.getNoticeTopics();
					adapter.notifyDataSetChanged();
					callback.showMessage(resp.getTemplate().getNoticeName());
				} else {
					WickToastUtil.customToast(activity, R.string.login_failure);
				}
			}
		};
		loadMoreHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MLoadMoreTopicResp resp = gson.fromJson(response.toString(),
						MLoadMoreTopicResp.class);
				if ("000".equals(resp.getReturnCode())) {
					topics.addAll(resp.getNoticeTopics());
					adapter.notifyDataSetChanged();
					// An empty page switches the footer to STATE_NO_COMMENT; any other page
					// returns it to STATE_LOAD_MORE so the next tap can fetch again.
					setFootState(resp.getNoticeTopics().size() == 0 ? 2 : 0);
				} else {
					WickToastUtil.customToast(activity, resp.getReturnAppSugMsg());
				}
			}
		};
		praiseHandler = new PraiseCtmJsonHttpRespHandler(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// Uses the callback set in onAttach, so the fragment must be attached to an
		// IGroupShowCallback activity before its view is created.
		RequestParams params = CommParamsCreateUtil.templateQueryParams(callback.getCode());
		WaitingDialogUtil.createAndShowWaitingDialog(activity,
				R.string.wait_please);
		HttpUtil.get(CommConstants.seeNoticeGroupUrl, params,
				(AsyncHttpResponseHandler) groupShowHandler);
	}

	@Override
	protected void initData(Bundle bundle) {
		super.initData(bundle);
		setContentLayout(R.layout.fragment_group_show);
		listView = (PullToZoomListViewEx) findContentView(R.id.pullToZoomListViewEx);
		initFootView();
		// The footer goes on the inner list so it sits right after the last topic; onItemClick
		// relies on that position to spot a footer tap.
		listView.getPullRootView().addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Header height is 9/16 of the screen width; for a 1080 px wide screen that is 9 * 67.5 =
		// 607.5, truncated to 607.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtils.getScreenW(),
				(int) (9.0f * (ScreenUtils.getScreenW() / 16.0f)));
		listView.setHeaderLayoutParams(params);
		bindHeaderViews();
	}

	/**
	 * 绑定header中的view，用于赋值操作
	 */
	private void bindHeaderViews() {
		View view = listView.getHeaderView();
		commentButton = (Button) view.findViewById(R.id.commentBtn);
		peopleButton = (Button) view.findViewById(R.id.peopleBtn);
		titleView = (TextView) view.findViewById(R.id.titleTv);
		photoView = (ImageView) view.findViewById(R.id.photoIv);
		headerImage = (MyGradientImageView) listView.getZoomView();
	}

	/**
	 * The group picture name from formatGroupPic is looked up twice by name: once as a drawable
	 * for the header background, falling back to group_title_bg_default, and once as a string for
	 * the title.
	 */
	private void showTemplate(MTemplate template, String creatorMemberId) {
		ImageLoader.getInstance().displayImage(
				LoadResUtil.getResourceUriPath(
						LoadResUtil.loadByName(activity,
								MTemplate.formatGroupPic(template.getGroupPic()),
								"drawable", activity.getPackageName(),
								R.drawable.group_title_bg_default)), headerImage);
		commentButton.setText(template.getTopicsNum()
				+ getResources().getString(R.string.strip));
		peopleButton.setText(template.getFollowNum()
				+ getResources().getString(R.string.people));
		int pX = LoadResUtil.loadByName(activity,
				MTemplate.formatGroupPic(template.getGroupPic()), "string",
				activity.getPackageName(), R.string.this_master);
		// When the string lookup returns R.string.this_master itself (the default passed in), the
		// title is built from the creator's name and avatar instead of a fixed string.
		if (pX == R.string.this_master) {
			// With a blank creator name, the title and photo views keep whatever they showed
			// before.
			if (!StringUtils.isEmptyString(template.getCreatorName())) {
				photoView.setVisibility(View.VISIBLE);
				String masterName = String.format(
						getResources().getString(R.string.this_master),
						template.getCreatorName());
				Spannable span = new SpannableString(masterName);
				// The true flag makes 15 a size in dip, so the title scales with screen density.
				span.setSpan(new AbsoluteSizeSpan(15, true), 0, span.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(span);
				String photoUrl = String.format(CommConstants.memberAvatarFormat,
						creatorMemberId);
				imageLoader.displayImage(photoUrl, photoView);
			}
		} else {
			titleView.setText(pX);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Bundle bundle = new Bundle();
		switch (item.getItemId()) {
			case R.id.action_homepage:
				Intent mainIntent = new Intent(activity, TabMainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		// The menu is cleared first so that repeated prepare calls do not stack items; the home
		// menu appears only while callback.isReady() is false.
		if (!callback.isReady()) {
			this.activity.getMenuInflater().inflate(R.menu.menu_home, menu);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Subtracts one for the header row, so topic rows map to 0..size-1 and the footer maps to
		// topics.size().
		position -= 1;
		// With 10 topics the footer is clicked at position 11, which becomes 10 after the
		// subtraction. That equals the size, so the id of topics[9] is sent as the point to page
		// from. With no topics loaded, position 0 fails the > 0 test and nothing is requested.
		if (position > 0 && position == topics.size()) {
			setFootState(1);
			MAlertTopics alertTopic = topics.get(position - 1);
			RequestParams params = CommParamsCreateUtil.templateTopicListParams(
					callback.getCode(), alertTopic.getTopicId());
			HttpUtil.get(CommConstants.moreTopicsInNoticeGroupUrl, params,
					(AsyncHttpResponseHandler) loadMoreHandler);
		}

	}

	private class MyAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return getTopic(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MAlertTopics getTopic(int position) {
			return topics.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * Text only when content is non-empty and pic is empty; pic only for the reverse. Both
		 * filled or both empty fall through to TYPE_TEXT_PIC.
		 */
		@Override
		public int getItemViewType(int position) {
			MAlertTopics topic = topics.get(position);
			if (!StringUtils.isEmptyString(topic.getContent())
					&& StringUtils.isEmptyString(topic.getPic())) {
				return TYPE_TEXT;
			} else if (StringUtils.isEmptyString(topic.getContent())
					&& !StringUtils.isEmptyString(topic.getPic())) {
				return TYPE_PIC;
			} else {
				return TYPE_TEXT_PIC;
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			GroupHolder holder = null;
			// ListView only hands back a convertView of the same view type, so the holder read
			// from its tag always has the fields this type needs.
			if (convertView == null) {
				holder = new GroupHolder();
				switch (viewType) {
					case TYPE_TEXT:
						convertView = layoutInflater.inflate(
								R.layout.layout_group_topic_only_text, null);
						holder.contentView = ((TextView) convertView
								.findViewById(R.id.contentTv));
						break;
					case TYPE_PIC:
						convertView = layoutInflater.inflate(
								R.layout.layout_group_topic_only_pic, null);
						holder.picView = ((ImageView) convertView
								.findViewById(R.id.groupTopicPic));
						holder.picView.setOnClickListener(this);
						break;
					case TYPE_TEXT_PIC:
						convertView = layoutInflater.inflate(
								R.layout.layout_group_topic_both_text_pic, null);
						holder.picView = ((ImageView) convertView
								.findViewById(R.id.groupTopicPic));
						holder.picView.setOnClickListener(this);
						holder.contentView = ((TextView) convertView
								.findViewById(R.id.contentTv));
						break;
				}
				// These views are looked up after the switch because every one of the three
				// layouts contains them.
				holder.masterSymbolView = ((ImageView) convertView
						.findViewById(R.id.masterSymbol));
				holder.pubManView = ((TextView) convertView
						.findViewById(R.id.pubManTv));
				holder.updateTimeView = ((TextView) convertView
						.findViewById(R.id.updateTimeTv));
				holder.praiseCountView = ((TextView) convertView
						.findViewById(R.id.groupPraiseCountsBtn));
				holder.praiseArea = convertView.findViewById(R.id.groupPraise);
				holder.praiseArea.setOnClickListener(this);
				holder.commentCountView = ((TextView) convertView
						.findViewById(R.id.groupCommentCountsBtn));
				holder.commentArea = convertView.findViewById(R.id.groupComment);
				holder.commentArea.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			// setData
			MAlertTopics topic = topics.get(position);

			UserUtils.showMasterSymbol(getActivityContext(), topic.getOwnerMemberId(),
					topic.getOwnerMemberId(), holder.masterSymbolView);
			holder.pubManView.setText(topic.getOwnerName());
			holder.updateTimeView.setText(topic.getTopicDate());

			// Storing the position and count view on the clickable area lets onClick find the
			// topic and update its counter in place without a lookup.
			holder.praiseArea.setTag(R.id.tag_first, position);
			holder.praiseArea.setTag(R.id.tag_second, holder.praiseCountView);
			holder.praiseCountView.setText(String.valueOf(topic.getAttitudeNum()));
			holder.praiseCountView.setSelected(topic.isPraised());

			holder.commentArea.setTag(R.id.tag_first, position);
			holder.commentCountView
					.setText(String.valueOf(topic.getCommentNum()));
			switch (viewType) {
				case TYPE_TEXT:
					// Null content is shown as an empty string, and surrounding whitespace is
					// trimmed.
					holder.contentView.setText(topic.getContent() != null ? topic.getContent().trim() : "");
					break;
				case TYPE_PIC:
					holder.picView.setTag(R.id.tag_first, position);
					imageLoader.displayImage(CommConstants.imageHostUrl + topic.getPic(),
							holder.picView);
					break;
				case TYPE_TEXT_PIC:
					holder.picView.setTag(R.id.tag_first, position);
					imageLoader.displayImage(CommConstants.imageHostUrl + topic.getPic(),
							holder.picView);
					holder.contentView.setText(topic.getContent() != null ? topic.getContent().trim() : "");
					break;
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.confirmBtn) {
				return;
			} else if (v.getId() == R.id.cancelBtn) {
				return;
			}
			// Every view that registers this listener in getView gets its row position stored
			// under tag_first, which is read back here.
			int curPosition = (Integer) v.getTag(R.id.tag_first);
			MAlertTopics curTopic = topics.get(curPosition);
			switch (v.getId()) {
				case R.id.groupComment:
					MCommentPrepare commentPrepare = new MCommentPrepare();
					commentPrepare.setContentId(curTopic.getTopicId());
					commentPrepare.setOwnMemberId(curTopic.getOwnerMemberId());
					commentPrepare.setLoadCommentUrl(CommConstants.topicCommentUrl);
					commentPrepare.setCommentUrl(CommConstants.commentTopicUrl);
					// The popup gets this fragment and the row position; when it closes,
					// onCommentDismiss receives that position to update the count.
					CommendPopupWindow popupWindow = new CommendPopupWindow(
							activity, commentPrepare, GroupShowFragment.this,
							curPosition);
					popupWindow.showAtLocation(listView, Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				case R.id.groupPraise:
					TextView textView = (TextView) v.getTag(R.id.tag_second);
					// The selected state mirrors isPraised, so each topic can be praised only once
					// from this list.
					if (!textView.isSelected()) {
						RequestParams params = CommParamsCreateUtil
								.topicParams(curTopic.getTopicId());
						HttpUtil.post(CommConstants.praiseTopicUrl, params,
								new CtmJsonHttpRespHandler(activity));
						// The topic and counter are updated at once, without waiting for the
						// server reply.
						curTopic.setPraised(true);
						curTopic.setAttitudeNum(curTopic.getAttitudeNum() + 1);
						textView.setText(String.valueOf(curTopic.getAttitudeNum()));
						textView.setSelected(true);
					}
					break;
				case R.id.groupTopicPic:
					Intent intent = new Intent(activity, GalleryUrlActivity.class);
					intent.putExtra("remotePath", CommConstants.imageHostUrl + curTopic.getPic());
					// Request code 0, with the gallery sliding in from the right.
					startActivityForResult(intent, 0);
					activity.overridePendingTransition(R.anim.in_from_right, 0);
					break;
			}
		}
	}

	private class PraiseCtmJsonHttpRespHandler extends CtmJsonHttpRespHandler {
		public PraiseCtmJsonHttpRespHandler(Activity activity) {
			super(activity);
		}
	}

	/**
	 * Row views cached per recycled row. TYPE_TEXT rows leave picView null and TYPE_PIC rows leave
	 * contentView null.
	 */
	class GroupHolder {
		ImageView masterSymbolView;
		TextView pubManView;
		TextView updateTimeView;
		View praiseArea;
		TextView praiseCountView;
		View commentArea;
		TextView commentCountView;
		ImageView picView;
		TextView contentView;
	}

	/**
	 * Inflated without a parent and set to STATE_LOAD_MORE before initData attaches it to the
	 * list.
	 */
	private void initFootView() {
		footView = (RelativeLayout) layoutInflater.inflate(
				R.layout.layout_comment_foot, null);
		footText = (TextView) footView.findViewById(R.id.footContentTv);
		footProgress = (ProgressBar) footView.findViewById(R.id.footContentPb);
		setFootState(STATE_LOAD_MORE);
	}

	/**
	 * Values other than the three states leave the footer unchanged.
	 */
	private void setFootState(int state) {
		switch (state) {
			case STATE_LOAD_MORE:
				footText.setText(R.string.load_more);
				footProgress.setVisibility(View.GONE);
				break;
			case STATE_LOADING:
				footText.setText(R.string.loading);
				footProgress.setVisibility(View.VISIBLE);
				break;
			case STATE_NO_COMMENT:
				footText.setText(R.string.no_conment);
				footProgress.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * New topics go to index 0, so they appear at the top, just under the header.
	 */
	public void addTopic(MAlertTopics topic) {
		topics.add(0, topic);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCommentDismiss(int position, int commentNum) {
		// Adds the number of comments made in the popup to the stored count for the topic at the
		// position the popup was opened with.
		MAlertTopics topic = topics.get(position);
		topic.setCommentNum(topic.getCommentNum() + commentNum);
		adapter.notifyDataSetChanged();
	}
}
