/*
 * Shows one post in a pull-to-refresh list together with its praisers and comments, and lets the
 * user praise, share, open pictures and post comments or @-replies with emoticons. initData reads
 * the intent extras and builds two HTTP handlers. initView wires the views and fires the first
 * detail request, whose handler fills topicContent, praises and comments and then refreshes
 * listAdapter. listAdapter lays rows out as the post first, then an optional praise-grid row, then
 * the comments or an empty placeholder, choosing each layout from the post's content-type code.
 * Pulling from the end pages in older comments through the same handler using minCommentId, while
 * atMemberId and atName hold the current reply target shared by the input box, item clicks and the
 * send button.
 */
package com.ixrotra.attendantfdog.module.alert;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MGroupCommentResp;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.doginfo.entity.MMsgContent;
import com.ixrotra.attendantfdog.module.doginfo.entity.MPersonalMsgResp;
import com.ixrotra.attendantfdog.module.doginfo.entity.MPraiseInfo;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.PraisedListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionPagerAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.ExpandGridView;
import com.ixrotra.attendantfdog.module.square.view.TopicDiaryActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.UnDuplicateHelper;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides its own buttons, the activity is the click listener for views inside list rows: the send
 * button, the comment avatars, and the praise, share, picture and owner-avatar views of the post
 * row. All of these are dispatched by view id in onClick.
 */
public class TopicDetailActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys read in initData and in the first detail response. When EXTRA_CONTENT is
	 * non-empty, EXTRA_MEMBER_ID and EXTRA_NAME are taken as the initial @ target and the content
	 * is prefilled into the comment box.
	 */
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_MEMBER_ID = "memberId";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_PUBLISH_TIME = "publishTime";
	public static final String EXTRA_NEWS_ID = "newsId";
	public static final String EXTRA_CONTENT_TYPE = "contentType";
	public static final String EXTRA_AVATAR = "avatar";
	public static final String EXTRA_COMMENT_AT = "comment_at";
	public static final String EXTRA_COMMENT_AT_ID = "comment_at_id";
	public static final String EXTRA_COMMENT_AT_NAME = "comment_at_name";

	/**
	 * Forwards every activity result to the share SDK so that callbacks from the share board
	 * opened in onClick can reach it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Backs the picture grid of a multi-picture post. It holds relative paths, shows them as
	 * thumbnails and opens the gallery on a tap, acting as the click listener of its own cells.
	 */
	class GridViewAdapter extends BaseAdapter implements View.OnClickListener {
		private ArrayList<String> paths = new ArrayList<String>();

		@Override
		public Object getItem(int position) {
			return getPath(position);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		public ArrayList<String> getPaths() {
			return paths;
		}

		/**
		 * Copies the given list into the adapter's own list rather than keeping the caller's
		 * reference, so the post's picture list and this adapter do not share one list.
		 */
		public void setPaths(List<String> paths) {
			this.paths.clear();
			this.paths.addAll(paths);
		}

		public String getPath(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the cell view and holder when the grid passes convertView. Only a newly inflated
		 * cell gets its size and click listener set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiaryImageHolder holder;
			if (convertView == null) {
				holder = new DiaryImageHolder();
				convertView = layoutInflater.inflate(R.layout.imageview_diary, parent, false);
				ViewGroup.LayoutParams lp = convertView.getLayoutParams();
				// Each cell is a square one third of the screen width after 6 pixels are taken off
				// for gaps; on a 1080-pixel screen that gives (1080 - 6) / 3 = 358.
				lp.height = (ScreenUtils.getScreenW() - 6) / 3;
				lp.width = (ScreenUtils.getScreenW() - 6) / 3;
				convertView.setLayoutParams(lp);
				holder.imageView = (ImageView) convertView.findViewById(R.id.gridViewItem);
				holder.imageView.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (DiaryImageHolder) convertView.getTag();
			}

			final String remotePath = paths.get(position);
			// The position is stored on the ImageView itself because a recycled cell is shown at a
			// new position, and onClick reads this tag to know which picture was tapped.
			holder.imageView.setTag(R.id.tag_first, position);
			ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp184Format, remotePath),
					holder.imageView);
			return convertView;
		}

		/**
		 * Opens the gallery on the tapped picture. It passes the whole list as full URLs plus the
		 * view's on-screen position and size, which the gallery can use to animate from the
		 * thumbnail.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.gridViewItem) {
				int position = (Integer) v.getTag(R.id.tag_first);
				// show photo
				Intent in = new Intent(TopicDetailActivity.this, GalleryUrlActivity.class);
				// Thumbnails are loaded through the imageApp184Format pattern, but the gallery
				// gets IMAGE_BASE_URL plus the bare path for each entry.
				in.putStringArrayListExtra("remotePaths", toFullUrls(paths));
				in.putExtra("position", position);

				int[] location = new int[2];
				v.getLocationOnScreen(location);
				in.putExtra("locationX", location[0]);
				in.putExtra("locationY", location[1]);
				in.putExtra("width", v.getWidth());
				in.putExtra("height", v.getHeight());
				startActivity(in);
				overridePendingTransition(R.anim.in_from_right, 0);
			}
		}

		/**
		 * 将相对路径列表转化为绝对路径列表
		 */
		private ArrayList<String> toFullUrls(ArrayList<String> paths) {
			// Builds a new list of the same length and order, so index i still points at the
			// picture at grid position i.
			ArrayList<String> fullUrls = new ArrayList<String>();
			for (int i = 0; i < paths.size(); i++) {
				fullUrls.add(CommConstants.IMAGE_BASE_URL + paths.get(i));
			}
			return fullUrls;
		}

		class DiaryImageHolder {
			ImageView imageView;
		}
	}

	/**
	 * Row holder for one avatar cell in the praise grid, filled by praiseAdapter.
	 */
	class PraiseHolder {
		ImageView avatarView;
	}

	/**
	 * On each finger-down it hides the soft keyboard when the touch is outside both the comment
	 * box and the send button, so tapping send does not dismiss the keyboard first. The event is
	 * then handed to the window as usual and falls back to onTouchEvent if nothing consumed it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideView(commentEdit, ev) && isOutsideView(sendButton, ev)) {
				if (inputMethodManager != null && v != null) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}

		// Calling the window directly replaces super.dispatchTouchEvent, which keeps normal
		// delivery to the view hierarchy.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Must run before initView: initView builds the emoticon pages from expressionNames, and
	 * loadTopicDetail uses msgDetailHandler, and both are created here.
	 */
	@Override
	protected void initData() {
		super.initData();
		// One emoticon name is built per entry in the SmileUtils emoticon map, for example 35
		// entries give ee_1 to ee_35.
		expressionNames = buildExpressionList(SmileUtils.emoticons.values().size());
		msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
		newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
		contentType = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
		avatar = getIntent().getStringExtra(EXTRA_AVATAR);

		content = getIntent().getStringExtra(EXTRA_CONTENT);
		// A missing content extra is stored as an empty string so that later checks need not
		// handle null. The @ target is read from the extras only when there is content to reply
		// to.
		if (StringUtils.isEmptyString(content)) {
			content = "";
		} else {
			atMemberId = getIntent().getStringExtra(EXTRA_MEMBER_ID);
			atName = getIntent().getStringExtra(EXTRA_NAME);
		}

		dogVarieties = getResources().getStringArray(R.array.dog_varietys);

		// Shared by the first detail load and every pull-from-end page of older comments. The
		// first successful response sets up the post, and later ones only append comments and
		// praisers.
		msgDetailHandler = new CtmJsonHttpRespHandler(TopicDetailActivity.this) {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The refresh indicator is closed on both failure and success so the list never
				// stays stuck in the refreshing state.
				refreshListView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				refreshListView.onRefreshComplete();

				MPersonalMsgResp resp = gson.fromJson(response.toString(), MPersonalMsgResp.class);
				// A return code of "000" is the success case; any other code shows the server's
				// suggested message as a toast.
				if ("000".equals(resp.getReturnCode())) {

					// With no content, the placeholder image is shown and nothing is added to the
					// lists.
					if (!resp.isHasContent()) {
						noContentImage.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					} else {
						// isPraised only ever moves from false to true here, so a praise the user
						// already made locally is not undone when an older page reports false.
						if (!isPraised) {
							isPraised = resp.getIsPraised();
						}
						List<MComment> commentList = resp.getCommentList();
						assignRandomAvatars(commentList);

						// Duplicates already in comments are filtered out before appending, so
						// reloading a page that overlaps earlier results does not repeat rows.
						// Avatars are assigned first so that filtered and kept comments alike have
						// a photo id.
						comments.addAll(UnDuplicateHelper.removeDuplicates(commentList, comments));
						if (resp.getPraiseList() != null) {
							praises.addAll(resp.getPraiseList());
						}

						// topicContent is set only once, from the first response. For a post whose
						// content type is D and whose owner is the current member, the header
						// avatar becomes the session's current dog avatar instead of the avatar
						// extra.
						if (topicContent == null) {
							topicContent = resp.getPubContent();
							if (topicContent.getContentType().equals("D")
									&& topicContent.getMemberId().equals(Session.getInstance().getMemberId2())) {
								avatar = Session.getInstance().getCurDogAvatar();
							}
							// topicType must be set before the reply fields below and before the
							// list redraws, because it selects both the reply handling here and
							// the row layout in listAdapter.
							topicType = getTopicType();

							atMemberId = getIntent().getStringExtra(EXTRA_MEMBER_ID);
							atName = getIntent().getStringExtra(EXTRA_NAME);
							replyContent = getIntent().getStringExtra(EXTRA_CONTENT);

							// The reply text is put into the input box only when a name to reply
							// to came with the intent.
							if (!StringUtils.isEmptyString(atName)) {
								commentEdit.setText(replyContent);
							}

							// For the news type, the post row shows the reply being answered: its
							// content, member id and name are overwritten with the intent's reply
							// extras. That member stays the fallback @ target for when the input
							// is cleared. For other types the fallback is the post's author.
							if (topicType == TYPE_NEWS) {
								topicContent.setContent(replyContent);
								topicContent.setMemberId(atMemberId);
								topicContent.setName(atName);

								originalAtMemberId = getIntent().getStringExtra(EXTRA_MEMBER_ID);
								originalAtName = getIntent().getStringExtra(EXTRA_NAME);
							} else {
								originalAtMemberId = resp.getPubContent().getMemberId();
								originalAtName = resp.getPubContent().getName();
							}
						}

						// minCommentId is the paging cursor for older comments. An empty value in
						// a response keeps the previous cursor instead of clearing it.
						if (!StringUtils.isEmptyString(resp.getMinCommentId())) {
							minCommentId = resp.getMinCommentId();
						}
						progressBar.setVisibility(View.GONE);
						listAdapter.notifyDataSetChanged();
					}
				} else {
					WickToastUtil.customToast(TopicDetailActivity.this, resp.getReturnAppSugMsg());
					progressBar.setVisibility(View.GONE);
				}
			}
		};

		// Handles the reply to posting a comment. The comment shown is the local pendingComment
		// built in onClick, so the server only needs to return its new id.
		commentHandler = new CtmJsonHttpRespHandler(TopicDetailActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MGroupCommentResp resp = gson.fromJson(response.toString(), MGroupCommentResp.class);
				if ("000".equals(resp.getReturnCode())) {
					// On success the local comment gets the server id and goes to the top of the
					// comment list, ahead of the loaded comments.
					pendingComment.setId(resp.getReplyId());
					comments.add(0, pendingComment);
					listAdapter.notifyDataSetChanged();
					// Clearing the box fires afterTextChanged, which resets the @ target to its
					// fallback, so the next comment is not sent to the last reply target.
					setInputText(true, (String) null);
					WickToastUtil.customToast(TopicDetailActivity.this, R.string.comment_success);
					hideSoftKeyboard();
					// The score animation is shown only for the TYPE_TOPIC post type.
					if (topicType == TYPE_TOPIC) {
						IntegrationModel.showScoreAnimation(TopicDetailActivity.this, "anim_comment_diary_success",
								resp.getScore());
					}
				} else {
					WickToastUtil.customToast(TopicDetailActivity.this, resp.getReturnAppSugMsg());
				}
			}
		};
	}

	/**
	 * Uses the comment box's window token, so it works whichever view currently has focus.
	 */
	private void hideSoftKeyboard() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Binds the ButterKnife fields before anything uses them, builds two emoticon pages, wires the
	 * comment box, send button and list, and then starts the first detail load.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void initView() {
		super.initView();

		ButterKnife.bind(this, rootView);
		showBackButton(true);

		// Two pages are built: page 1 holds names 0 to 19 and page 2 holds the rest, each followed
		// by a delete key.
		List<View> views = new ArrayList<View>();
		View gv1 = createExpressionPage(1);
		View gv2 = createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

		noContentImage = (ImageView) findViewById(R.id.noConetentIv);
		View commentArea = findViewById(R.id.commentArea);
		commentEdit =((EditText) commentArea.findViewById(R.id.commentEt));
		progressBar = ((ProgressBar) findViewById(R.id.progressBar));

		// Only afterTextChanged does work. When the box becomes empty, the @ target falls back to
		// the original target for the news type and to no one for the others.
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框清空时重置@的对象
				if (s == null || s.length() == 0) {
					if (topicType == TYPE_NEWS) {
						atMemberId = originalAtMemberId;
						atName = originalAtName;
					} else {
						atMemberId = null;
						atName = null;
					}
				}
			}
		});
		sendButton = ((ImageButton) commentArea.findViewById(R.id.sendMsgBtn));
		sendButton.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

		footerView = layoutInflater.inflate(R.layout.layout_load_more, null);
		footerTitle = (TextView) footerView.findViewById(R.id.titleTv);
		loadingImage = (ImageView) footerView.findViewById(R.id.loadingIv);
		loadingAnim = (AnimationDrawable) loadingImage.getDrawable();

		// Only pulling from the bottom is enabled, and it loads older comments rather than
		// refreshing from the top.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// If the first load never produced a post, a pull retries the full detail request,
				// because the comment request needs the post id and content type.
				if (topicContent == null) {
					loadTopicDetail();
					return;
				}
				// Older comments are requested below minCommentId and go through msgDetailHandler,
				// which appends them after removing duplicates.
				HttpUtil.get(CommConstants.commentsV2Url,
						CommParamsCreateUtil.commentListParams(String.valueOf(topicContent.getId()), minCommentId,
								topicContent.getContentType()), (AsyncHttpResponseHandler) msgDetailHandler);
			}
		});

		refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});

		SoundPullEventListener soundListener = new SoundPullEventListener<ListView>(this);
		refreshListView.setOnPullEventListener(soundListener);
		refreshListView.setAdapter(listAdapter);

		// When the activity was opened to answer a comment, the box is prefilled and focused and
		// the keyboard is requested before the detail arrives.
		if (!StringUtils.isEmptyString(content)) {
			prepareReply(true, content, atMemberId, atName);
		}
		loadTopicDetail();
	}

	/**
	 * Requests the post detail with the news id, content type and message id from the intent. The
	 * response goes to msgDetailHandler.
	 */
	private void loadTopicDetail() {
		RequestParams params = CommParamsCreateUtil.newsMsgParams(newsId, contentType, msgId);
		HttpUtil.get(CommConstants.messageDetailUrl, params,
				(AsyncHttpResponseHandler) msgDetailHandler);
	}

	/**
	 * The home button finishes with a slide-out animation and then still passes the item on to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps the post's content-type code to a row type: CN gives TYPE_TOPIC_CN; D or P give
	 * TYPE_TOPIC; N, K, C, M or TS give TYPE_NEWS; any other code, or null, gives TYPE_COMMENT.
	 * Requires topicContent to be non-null.
	 */
	private int getTopicType() {
		if ("CN".equals(topicContent.getContentType())) {
			return TYPE_TOPIC_CN;
		} else if ("D".equals(topicContent.getContentType()) || "P".equals(topicContent.getContentType())) {
			return TYPE_TOPIC;
		} else if ("N".equals(topicContent.getContentType()) || "K".equals(topicContent.getContentType())
				|| "C".equals(topicContent.getContentType()) || "M".equals(topicContent.getContentType())
				|| "TS".equals(topicContent.getContentType())) {
			return TYPE_NEWS;
		} else {
			return TYPE_COMMENT;
		}
	}

	/**
	 * Makes each #name# run clickable and green. It walks the text by cutting off everything up to
	 * each closing '#' and keeps offset so that spans land at their positions in the full text.
	 * For "a #dog# b" the first '#' is at 2 and the next at 6, so the span covers 2 to 7, "#dog#".
	 * The rest is " b" with offset 7, and no more '#' is found.
	 */
	public Spannable buildTopicSpans(String content) {
		int index1 = content.indexOf("#");
		Spannable spannable = SpannableString.valueOf(content);
		int topicStart = 0;
		int offset = 0;

		while (index1 >= 0) {
			topicStart = index1 + 1;
			int index2 = content.indexOf("#", topicStart);
			// The search starts after the opening '#', so only -1 (no closing '#') can reach this
			// check, and an unmatched '#' ends the walk.
			if (index2 <= 0) {
				break;
			}
			// An empty pair "##" gets no span, but the walk still continues after it.
			if (index2 > topicStart) {
				setTopicSpan(spannable, index1 + offset, offset + index2 + 1);
			}
			content = content.substring(index2 + 1);
			offset += index2 + 1;
			index1 = content.indexOf("#");
		}

		return spannable;
	}

	/**
	 * The substring includes both '#' characters, and that text is what is passed to
	 * TopicDiaryActivity as topic_name. The click span and the color span cover the same range.
	 */
	public Spannable setTopicSpan(Spannable spannable, int start, int end) {
		String content = spannable.toString();
		final String topicName = content.substring(start, end);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(TopicDetailActivity.this, TopicDiaryActivity.class);
				intent.putExtra("topic_name", topicName);
				startActivity(intent);
			}
		}, start, start + topicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_green)), start, topicName
				.length() + start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Colors the first nickName.length() + 2 characters of content green, which assumes content
	 * begins with the nickname plus two more characters. A shorter content makes setSpan throw.
	 */
	public Spannable colorText(final String content, final String nickName) {
		Spannable spannable = SpannableString.valueOf(content);
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_green)), 0,
				nickName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Handles clicks for views inside list rows as well as the activity's own buttons. Row views
	 * pass their row position and related views through tags set in listAdapter.getView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.masterSymbol:
			if (topicContent != null) {
				Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
				intent.putExtra("ownerMemberId", topicContent.getMemberId());
				intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
				startActivity(intent);
			}
			break;
		case R.id.groupTopicPic: {
			Intent intent = new Intent(this, GalleryUrlActivity.class);
			if (topicType == TYPE_NEWS) {
				intent.putExtra("remotePath", String.format(CommConstants.commImageApp640Format,
						topicContent.getPics().get(0)));
			} else {
				intent.putExtra("remotePath", CommConstants.imageHostUrl + topicContent.getPics().get(0));
			}
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		}
		case R.id.groupPraise: {
			// tag_second holds the praise-count TextView of the same post row, set in getView, so
			// the count can change at once without redrawing the list.
			TextView praiseCounts = (TextView) v.getTag(R.id.tag_second);
			// The group-notice type can only be praised once. The count and selected state change
			// locally before the request, and the request's result is not checked.
			if (topicType == TYPE_TOPIC_CN) {
				if (!isPraised) {
					isPraised = true;
					topicContent.setPraiseNum(topicContent.getPraiseNum() + 1);
					praiseCounts.setText(String.valueOf(topicContent.getPraiseNum()));
					praiseCounts.setSelected(isPraised);
					HttpUtil.post(CommConstants.praiseTopicUrl,
							CommParamsCreateUtil.topicParams(topicContent.getContent()),
							new CtmJsonHttpRespHandler(TopicDetailActivity.this));
				}
			} else if (topicType == TYPE_TOPIC) {
				// For TYPE_TOPIC only an unpraised post can be praised. Because isPraised is false
				// here, the request sends P, the count goes up by one and isPraised becomes true.
				// The user's own entry joins the praise grid only in the success callback.
				if (!isPraised) {
					HttpUtil.post(CommConstants.operateDiaryUrl,
							CommParamsCreateUtil.operateNewsParams(String.valueOf(topicContent.getId()),
									Session.getInstance().getMemberId2(), isPraised ? "CP" : "P"),
							new CtmJsonHttpRespHandler(TopicDetailActivity.this) {
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									MBaseResponse resp = (new Gson()).fromJson(response.toString(), MBaseResponse.class);
									if ("000".equals(resp.getReturnCode())) {
										MPraiseInfo praiseInfo = new MPraiseInfo();
										praiseInfo.setAvatar(Session.getInstance().getCurDogAvatar());
										praiseInfo.setMemberId(Session.getInstance().getMemberId2());
										praiseInfo.setDogName(Session.getInstance().getDisplayName());
										praises.add(0, praiseInfo);
										praiseAdapter.notifyDataSetChanged();
										listAdapter.notifyDataSetChanged();

										IntegrationModel.showScoreAnimation(TopicDetailActivity.this,
												"anim_praise_success", resp.getScore());

										WickToastUtil.customToast(TopicDetailActivity.this,
												R.string.praise_success);
									}
								}
							});

					topicContent.setPraiseNum(isPraised ? topicContent.getPraiseNum() : topicContent.getPraiseNum() + 1);
					isPraised = !isPraised;
					praiseCounts.setText(String.valueOf(topicContent.getPraiseNum()));
					praiseCounts.setSelected(isPraised);

					if (!isPraised) {
						for (Iterator<MPraiseInfo> ite = praises.iterator(); ite.hasNext();) {
							MPraiseInfo praiseInfo = ite.next();
							if (praiseInfo.getMemberId().equals(Session.getInstance().getMemberId2())) {
								praises.remove(praiseInfo);
								break;
							}
						}
					}
					praiseAdapter.notifyDataSetChanged();
					listAdapter.notifyDataSetChanged();
				} else {
					WickToastUtil.customToast(TopicDetailActivity.this, R.string.cannot_cancle_praise);
				}
			} else {
				// All other types toggle: praised sends CP and unpraised sends P. The count, the
				// selected state and the user's entry in the praise list change at once, without
				// waiting for the server.
				HttpUtil.post(CommConstants.operateDiaryUrl,
						CommParamsCreateUtil.operateNewsParams(String.valueOf(topicContent.getId()),
								Session.getInstance().getMemberId2(), isPraised ? "CP" : "P"),
						new CtmJsonHttpRespHandler(TopicDetailActivity.this));

				// For example, 5 praises with isPraised false becomes 6 and true; a second tap
				// turns it back into 5 and false and removes the first entry whose member id
				// matches the session.
				topicContent.setPraiseNum(isPraised ? topicContent.getPraiseNum() - 1 : topicContent.getPraiseNum() + 1);
				isPraised = !isPraised;
				praiseCounts.setText(String.valueOf(topicContent.getPraiseNum()));
				praiseCounts.setSelected(isPraised);
				if (!isPraised) {
					for (Iterator<MPraiseInfo> ite = praises.iterator(); ite.hasNext();) {
						MPraiseInfo praiseInfo = ite.next();
						if (praiseInfo.getMemberId().equals(Session.getInstance().getMemberId2())) {
							praises.remove(praiseInfo);
							break;
						}
					}
				} else {
					MPraiseInfo praiseInfo = new MPraiseInfo();
					praiseInfo.setAvatar(Session.getInstance().getCurDogAvatar());
					praiseInfo.setMemberId(Session.getInstance().getMemberId2());
					praises.add(praiseInfo);
				}
				praiseAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
			}
			break;
		}
		// Builds the share content from the loaded post, so it needs topicContent to be set.
		case R.id.groupShare:
			UMShareUtil.getInstance().showShareBoard(TopicDetailActivity.this, topicContent.toDiaryShareInfo(this),
					null);
			break;
		case R.id.sendMsgBtn: {
			String commentContentStr = commentEdit.getText().toString();
			// Blank text, or a post that has not loaded yet, stops the send with a prompt, because
			// the request needs the post id and type.
			if (StringUtils.isEmptyString(commentContentStr) || topicContent == null) {
				WickToastUtil.customToast(this, R.string.input_comment_please);
				return;
			}
			RequestParams params = null;
			String url = null;
			String nickName = Session.getInstance().getDisplayName();
			// Group-notice comments go to their own endpoint with both names and the post owner's
			// id. Every other type posts a reply with just the @ member id.
			if (topicType == TYPE_TOPIC_CN) {
				params = CommParamsCreateUtil.topicCommentParams(String.valueOf(topicContent.getId()),
						commentContentStr, atMemberId, atName, Session.getInstance().getMemberId2(), nickName,
						topicContent.getMemberId());
				url = CommConstants.commentTopicUrl;
			} else {
				params = CommParamsCreateUtil.commentParams(String.valueOf(topicContent.getId()),
						Session.getInstance().getMemberId2(), topicContent.getContentType(), commentContentStr,
						atMemberId);
				url = CommConstants.replyUrl;
			}

			// The local copy mirrors what was sent and shows the "just now" time. It is displayed
			// only after the server confirms, in commentHandler.
			MComment comment = new MComment();
			comment.setAtMemberId(atMemberId);
			comment.setAtMenberName(atName);
			comment.setContent(commentContentStr);
			comment.setAvatar(Session.getInstance().getCurDogAvatar());
			comment.setMemberId(Session.getInstance().getMemberId2());
			comment.setName(nickName);
			comment.setTime(getResources().getString(R.string.just_now));
			// Only one pending comment is kept. A second send before the first reply arrives
			// replaces it, so both replies would use the later copy.
			pendingComment = comment;
			WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
			HttpUtil.post(url, params, commentHandler);
			break;
		}
		case R.id.photoIv: {// 点击头像进入
			// The avatar's tag is the adapter position set in getView, so it is used directly
			// without any offset.
			int position = (Integer) v.getTag();
			Object item = listAdapter.getItem(position);
			if (item instanceof MComment) {
				MComment comment = (MComment) item;
				Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
				intent.putExtra("ownerMemberId", comment.getMemberId());
				intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
				// For this member id the profile screen also gets the commenter's name and the
				// locally assigned drawable id as the avatar, matching the random avatar shown in
				// the row.
				if ("AQ1201292926".equals(comment.getMemberId())) {
					intent.putExtra("nickName", comment.getName());
					intent.putExtra("avatar", String.valueOf(comment.getPhotoId()));
				}
				startActivity(intent);
			}
			break;
		}
		// Opens the news detail through an implicit intent action, passing the post id and content
		// type.
		case R.id.newsLink: {
			Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
			intent.putExtra("newsId", String.valueOf(topicContent.getId()));
			intent.putExtra("contentType", topicContent.getContentType());
			startActivity(intent);
			break;
		}
		// The two emoticon buttons swap visibility so that only one is shown at a time, and they
		// show or hide the emoticon panel.
		case R.id.iv_emoticons_normal: // 显示表情框
			faceView.setVisibility(View.VISIBLE);
			iv_emoticons_normal.setVisibility(View.INVISIBLE);
			iv_emoticons_checked.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_emoticons_checked: // 隐藏表情框
			faceView.setVisibility(View.GONE);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The tapped position is one higher than the adapter position used below, so position 1 maps
	 * to adapter item 0. Position 0 only opens the group template screen for the group-notice
	 * type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			if (topicType == TYPE_TOPIC_CN) {
				Intent intent = new Intent(TopicDetailActivity.this, GrounpShowActivity.class);
				intent.putExtra("template", topicContent.getTemplateId());
				intent.putExtra("canGoBack", true);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			return;
		}

		// Only comment rows start a reply. The post row and the praise row hold other objects and
		// are ignored.
		if (listAdapter.getItem(position - 1) instanceof MComment) {
			MComment comment = (MComment) listAdapter.getItem(position - 1);
			// Tapping one's own comment does nothing. Tapping another member's comment prefills
			// "//@name:content" and makes that member the @ target.
			if (!comment.getMemberId().equals(Session.getInstance().getMemberId2())) {
				String content = "//@" + comment.getName() + ":" + comment.getContent();
				prepareReply(true, content, comment.getMemberId(), comment.getName());
			}
		}
	}

	/**
	 * Focuses the box and shows the keyboard, then sets the text, and only then sets the target.
	 * Setting the text to an empty default would fire afterTextChanged and reset the target, so
	 * the target is assigned last.
	 */
	public void prepareReply(boolean show, final String defaultContent, final String memberId, final String name) {
		commentEdit.requestFocus();
		inputMethodManager.showSoftInput(commentEdit, 0);
		setInputText(show, defaultContent);
		atMemberId = memberId;
		atName = name;
	}

	/**
	 * With show true the box is emptied first, which fires the reset of the @ target. A null
	 * defaultContent leaves the box as it is, or empty if show was true.
	 */
	private void setInputText(boolean show, final String defaultContent) {
		if (show) {
			commentEdit.setText("");
		}

		if (defaultContent != null) {
			commentEdit.setText(defaultContent);
		}
	}

	/**
	 * Comments from this member id get a random drawable named after an entry of the dog_varietys
	 * array, and question_mark is the fallback. getView and the profile launch read it back
	 * through getPhotoId.
	 */
	private void assignRandomAvatars(List<MComment> commentList) {
		for (MComment comment : commentList) {
			if ("AQ1201292926".equals(comment.getMemberId())) {
				int rIndex = randomIndex(dogVarieties.length);
				int id = LoadResUtil.loadByName(this, dogVarieties[rIndex], "drawable", getPackageName(),
						R.drawable.question_mark);
				comment.setPhotoId(id);
			}
		}
	}

	/**
	 * Works on the shared viewHolder field, so it must be called only while that field holds the
	 * holder of an empty-comment row, as getView does.
	 */
	public void showNoComment() {
		viewHolder.noCommentImage.setImageDrawable(getResources().getDrawable(R.drawable.nocomment));
		viewHolder.noCommentImage.setClickable(false);
	}

	/**
	 * Returns 0 to counts - 1, because Math.random is below 1; for example, counts 10 and 0.57
	 * give 5.
	 */
	private int randomIndex(int counts) {
		return (int) (Math.random() * counts);
	}

	/**
	 * 创建一页表情
	 */
	private View createExpressionPage(int page) {
		// Each page is a grid of emoticon names with a delete_expression key added at the end. A
		// tap either inserts the emoticon or deletes backwards from the cursor.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page 1 always takes the first 20 names, so expressionNames must hold at least 20, and
		// page 2 takes whatever is left.
		if (page == 1) {
			list.addAll(expressionNames.subList(0, 20));
		} else if (page == 2) {
			list.addAll(expressionNames.subList(20, expressionNames.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {

					if (filename != "delete_expression") {
						// The name of the tapped cell is used as the name of a static field of
						// SmileUtils, and that field's value is turned into styled emoticon text
						// and appended. A name with no such field throws and is only printed.
						Class clz = Class.forName("com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils");
						Field field = clz.getField(filename);
						CharSequence content = SmileUtils.getSmiledText(TopicDetailActivity.this,
								(String) field.get(null));

						commentEdit.append(content);
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(commentEdit.getText())) {

							// Deleting works on the text before the cursor. If the part from the
							// last '[' up to the cursor is a known emoticon key, the whole key is
							// removed; otherwise only one character is. For "hi[ab]" with the
							// cursor at 6, '[' is at 2, so "[ab]" is checked and, if known,
							// characters 2 to 6 are deleted.
							int selectionStart = commentEdit.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = commentEdit.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString())) {
										commentEdit.getEditableText().delete(i, selectionStart);
									} else {
										commentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
									}
								} else {
									commentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	/**
	 * Names are numbered from 1, so count 3 gives ee_1, ee_2 and ee_3, and count 0 gives an empty
	 * list.
	 */
	public List<String> buildExpressionList(int count) {
		List<String> expressions = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			expressions.add("ee_" + i);
		}
		return expressions;
	}

	/**
	 * One holder class serves every row type. Each layout fills only the fields it uses, and the
	 * rest stay null.
	 */
	class ViewHolder {
		TextView timeText;
		TextView commentText;
		TextView publisherText;
		TextView titleText;
		ImageView photoImage;
		ImageView logoImage;// 群logo
		ImageView noCommentImage;
		ImageView tipsIcon;

		TextView commentCountText;
		TextView praiseCountText;
		TextView shareCountText;
		TextView updateTimeText;
		TextView contentText;
		TextView abstractText;
		TextView gotoGroupText;

		ImageView topicPicImage;// 内容配图
		ImageView masterSymbolImage;
		View commentButton;
		View praiseButton;
		View shareButton;
		View titleArea;
		View newsLinkView;
		GridView picGridView;
		GridView praiseGridView;
		TextView praiseTitleText;// 点赞数量标题

	}

	/**
	 * Row view types. They must stay within 0 to 5, because getViewTypeCount returns 6. The first
	 * four also come from getTopicType.
	 */
	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_TOPIC_CN = 1;
	private static final int TYPE_TOPIC = 2;
	private static final int TYPE_NEWS = 3;
	private static final int TYPE_PRAISE = 4;
	private static final int TYPE_EMPTY = 5;
	/**
	 * The praise grid shows at most this many cells, and the last cell becomes a more button once
	 * there are more than 28 praisers.
	 */
	private static final int MAX_PRAISE_SHOWN = 30;

	/**
	 * Null until the first successful detail response. Many handlers and the list adapter read it
	 * without checking, so they assume the post has loaded.
	 */
	private MMsgContent topicContent;
	private String msgId;
	private String newsId;
	private String contentType;
	private String avatar;
	/**
	 * Cursor sent with each request for older comments, updated from each non-empty response
	 * value.
	 */
	private String minCommentId;
	/**
	 * Comments as shown: server pages appended in the order received, and the user's own new
	 * comments inserted at index 0.
	 */
	private List<MBaseComment> comments = new ArrayList<MBaseComment>();
	private List<MPraiseInfo> praises = new ArrayList<MPraiseInfo>();
	private String[] dogVarieties;
	private String content;// 若该内容是从评论信息跳过来，则可能带此参数，用户帮助用户评论该条评论人
	/**
	 * Set once from the post's content type in the first response. Before that it is 0, the value
	 * of TYPE_COMMENT.
	 */
	private int topicType;
	/**
	 * Current reply target sent with a new comment. Set by prepareReply and the intent extras, and
	 * reset in afterTextChanged when the box is emptied.
	 */
	private String atMemberId;
	private String atName;
	/**
	 * Fallback @ target restored when the box is emptied, used only for the news type.
	 */
	private String originalAtMemberId;
	private String originalAtName;
	private PullToRefreshListView refreshListView;
	/**
	 * Holder of the row most recently bound by listAdapter.getView. showNoComment depends on it
	 * pointing at the current row.
	 */
	private ViewHolder viewHolder = null;
	private ImageButton sendButton;
	private CtmJsonHttpRespHandler msgDetailHandler;
	private CtmJsonHttpRespHandler commentHandler;
	private EditText commentEdit;
	private String replyContent;
	private ProgressBar progressBar;
	/**
	 * Comment built at send time and added to the list only once commentHandler sees success.
	 */
	private MComment pendingComment;
	private View footerView;
	private TextView footerTitle;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnim;
	private ImageView noContentImage;
	/**
	 * Whether the current member has praised the post, as shown by the praise count's selected
	 * state.
	 */
	private boolean isPraised;
	@BindView(R.id.vPager)
	ViewPager expressionViewpager;
	@BindView(R.id.ll_face_container)
	View faceView;
	// 表情键盘切换
	@BindView(R.id.iv_emoticons_normal)
	ImageButton iv_emoticons_normal;
	@BindView(R.id.iv_emoticons_checked)
	ImageButton iv_emoticons_checked;
	private List<String> expressionNames;

	/**
	 * Flattens the post, the praise list and the comments into one list. When there are praisers
	 * and the post is not the news type, row 0 is the post, row 1 is the whole praises list and
	 * row n >= 2 is comments[n - 2]. Otherwise row n >= 1 is comments[n - 1].
	 */
	private BaseAdapter listAdapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			// With 3 comments and some praisers on a TYPE_TOPIC post, getCount is 5: row 0 is the
			// post, row 1 the praise grid, and rows 2 to 4 are comments 0 to 2. For the news type
			// the praise row is skipped.
			if (praises.size() != 0) {
				if (position == 0) {
					return topicContent;
				} else {
					if (getTopicType() != TYPE_NEWS) {
						return position == 1 ? praises : comments.get(position - 2);
					} else {
						return comments.get(position - 1);
					}
				}
			} else {
				if (position == 0) {
					return topicContent;
				} else {
					return comments.get(position - 1);
				}
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				// The holder is stored in the shared field rather than a local, so helpers such as
				// showNoComment can reach the row currently being bound.
				viewHolder = new ViewHolder();
				if (type == TYPE_COMMENT) {
					view = layoutInflater.inflate(R.layout.layout_comment_comment, null);
					viewHolder.commentText = ((TextView) view.findViewById(R.id.commentTv));
					viewHolder.timeText = ((TextView) view.findViewById(R.id.timeTv));
					viewHolder.publisherText = ((TextView) view.findViewById(R.id.pubManTv));
					viewHolder.photoImage = ((ImageView) view.findViewById(R.id.photoIv));
					viewHolder.tipsIcon = ((ImageView) view.findViewById(R.id.tipsIcon));
					viewHolder.photoImage.setOnClickListener(TopicDetailActivity.this);
				} else if (type == TYPE_TOPIC || type == TYPE_TOPIC_CN) {
					view = layoutInflater.inflate(R.layout.layout_message_topic, null);
					viewHolder.topicPicImage = ((ImageView) view.findViewById(R.id.groupTopicPic));
					viewHolder.topicPicImage.setOnClickListener(TopicDetailActivity.this);
					viewHolder.contentText = ((TextView) view.findViewById(R.id.contentTv));
					viewHolder.masterSymbolImage = ((ImageView) view.findViewById(R.id.masterSymbol));
					viewHolder.masterSymbolImage.setOnClickListener(TopicDetailActivity.this);
					viewHolder.publisherText = ((TextView) view.findViewById(R.id.pubManTv));
					viewHolder.updateTimeText = ((TextView) view.findViewById(R.id.updateTimeTv));
					viewHolder.praiseCountText = ((TextView) view.findViewById(R.id.groupPraiseCountsBtn));
					viewHolder.praiseButton = view.findViewById(R.id.groupPraise);
					viewHolder.praiseButton.setOnClickListener(TopicDetailActivity.this);
					viewHolder.commentCountText = ((TextView) view.findViewById(R.id.groupCommentCountsBtn));
					viewHolder.commentButton = view.findViewById(R.id.groupComment);
					viewHolder.commentButton.setOnClickListener(TopicDetailActivity.this);
					viewHolder.commentButton.setVisibility(View.GONE);
					viewHolder.shareCountText = ((TextView) view.findViewById(R.id.groupShareCountsBtn));
					viewHolder.shareButton = view.findViewById(R.id.groupShare);
					viewHolder.shareButton.setOnClickListener(TopicDetailActivity.this);
					viewHolder.picGridView = ((GridView) view.findViewById(R.id.gridView));
					GridViewAdapter adapter = new GridViewAdapter();
					viewHolder.picGridView.setAdapter(adapter);
					viewHolder.titleArea = view.findViewById(R.id.titleArea);
					viewHolder.logoImage = ((ImageView) view.findViewById(R.id.logo));
					viewHolder.gotoGroupText = ((TextView) view.findViewById(R.id.gotoGroupBtn));
					viewHolder.titleText = ((TextView) view.findViewById(R.id.titleTv));
				} else if (type == TYPE_NEWS) {
					view = layoutInflater.inflate(R.layout.layout_message_news, null);
					viewHolder.publisherText = ((TextView) view.findViewById(R.id.pubManTv));
					viewHolder.timeText = ((TextView) view.findViewById(R.id.timeTv));
					viewHolder.masterSymbolImage = ((ImageView) view.findViewById(R.id.masterSymbol));
					viewHolder.masterSymbolImage.setOnClickListener(TopicDetailActivity.this);
					viewHolder.topicPicImage = ((ImageView) view.findViewById(R.id.groupTopicPic));
					viewHolder.topicPicImage.setOnClickListener(TopicDetailActivity.this);
					viewHolder.contentText = ((TextView) view.findViewById(R.id.contentTv));
					viewHolder.abstractText = ((TextView) view.findViewById(R.id.abstractTv));
					viewHolder.newsLinkView = view.findViewById(R.id.newsLink);
					viewHolder.newsLinkView.setOnClickListener(TopicDetailActivity.this);
				} else if (type == TYPE_PRAISE) {
					view = layoutInflater.inflate(R.layout.row_praise_gridview, null);
					viewHolder.praiseGridView = ((GridView) view.findViewById(R.id.praiseGrid));
					viewHolder.praiseGridView.setOnItemClickListener(praiseItemClickListener);
					viewHolder.praiseGridView.setAdapter(praiseAdapter);
					viewHolder.praiseTitleText = ((TextView) view.findViewById(R.id.priaseTitleTv));
				} else if (type == TYPE_EMPTY) {
					view = layoutInflater.inflate(R.layout.no_comment, null);
					viewHolder.noCommentImage = ((ImageView) view.findViewById(R.id.noComment));
				}
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// News row: the text fields show whatever the first response put into topicContent,
			// which for this type is the reply the activity was opened with.
			if (type == TYPE_NEWS) {
				UserUtils.setUserAvatar(getApplicationContext(), topicContent.getMemberId(), avatar,
						viewHolder.masterSymbolImage);
				viewHolder.publisherText.setText(topicContent.getName());
				viewHolder.timeText.setText(topicContent.getPublishTime());

				if (topicContent.getPics() != null && topicContent.getPics().size() > 0) {
					viewHolder.topicPicImage.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImageWithDefaults(
							String.format(CommConstants.commImageApp184Format, topicContent.getPics().get(0)),
							viewHolder.topicPicImage);
				} else {
					viewHolder.topicPicImage.setVisibility(View.GONE);
				}

				if (!StringUtils.isEmptyString(topicContent.getContent())) {
					viewHolder.contentText.setVisibility(View.VISIBLE);
					viewHolder.contentText.setText(topicContent.getContent());
				} else {
					viewHolder.contentText.setVisibility(View.GONE);
				}

				// The second text line prefers the title, then the news abstract, and is hidden if
				// both are empty.
				if (!StringUtils.isEmptyString(topicContent.getTitle())) {
					viewHolder.abstractText.setVisibility(View.VISIBLE);
					viewHolder.abstractText.setText(topicContent.getTitle());
				} else if (!StringUtils.isEmptyString(topicContent.getNewsAbstract())) {
					viewHolder.abstractText.setVisibility(View.VISIBLE);
					viewHolder.abstractText.setText(topicContent.getNewsAbstract());
				} else {
					viewHolder.abstractText.setVisibility(View.GONE);
				}
			} else if (type == TYPE_COMMENT) {
				MComment comment = (MComment) getItem(position);
				Spannable span = SmileUtils.getSmiledText(TopicDetailActivity.this, comment.getContent());
				viewHolder.commentText.setText(span);
				viewHolder.timeText.setText(comment.getTime());
				viewHolder.publisherText.setText(comment.getName());

				// An SA content type shows the tips icon on the comment.
				if ("SA".equals(comment.getContentType())) {
					viewHolder.tipsIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tipsIcon.setVisibility(View.GONE);
				}

				// For this member id the avatar is the local drawable picked in
				// assignRandomAvatars; other members get their avatar loaded from the member id
				// and avatar URL.
				if ("AQ1201292926".equals(comment.getMemberId())) {
					viewHolder.photoImage.setImageResource(comment.getPhotoId());
				} else {
					UserUtils.setUserAvatar(getApplicationContext(), comment.getMemberId(), comment.getAvatar(),
							viewHolder.photoImage);
				}

				// The avatar's tag holds the adapter position, which onClick for photoIv uses to
				// find the comment.
				viewHolder.photoImage.setTag(position);
			} else if (type == TYPE_TOPIC_CN || type == TYPE_TOPIC) {
				UserUtils.setUserAvatar(getApplicationContext(), topicContent.getMemberId(), avatar,
						viewHolder.masterSymbolImage);
				viewHolder.publisherText.setText(topicContent.getName());
				// tag_second stores this row's count view so the praise click can update it
				// directly.
				viewHolder.praiseButton.setTag(R.id.tag_first, position);
				viewHolder.praiseButton.setTag(R.id.tag_second, viewHolder.praiseCountText);

				viewHolder.praiseCountText.setText(String.valueOf(topicContent.getPraiseNum()));
				viewHolder.praiseCountText.setSelected(isPraised);

				viewHolder.commentButton.setTag(R.id.tag_first, position);
				viewHolder.commentCountText.setText(String.valueOf(topicContent.getCommentNum()));
				viewHolder.updateTimeText.setText(topicContent.getPubDateStr());
				viewHolder.updateTimeText.setVisibility(View.VISIBLE);

				if (type == TYPE_TOPIC) {
					viewHolder.shareButton.setVisibility(View.VISIBLE);
					viewHolder.shareButton.setTag(R.id.tag_first, position);
					viewHolder.titleArea.setVisibility(View.GONE);
					if (!StringUtils.isEmptyString(topicContent.getContent())) {
						String content = topicContent.getContent();
						viewHolder.contentText.setVisibility(View.VISIBLE);
						// Only TYPE_TOPIC posts get clickable #topic# spans, and
						// LinkMovementMethod is required for those spans to receive taps.
						viewHolder.contentText.setText(buildTopicSpans(content));
						viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						viewHolder.contentText.setVisibility(View.GONE);
					}
				} else {// CN
					if (!StringUtils.isEmptyString(topicContent.getContent())) {
						viewHolder.contentText.setVisibility(View.VISIBLE);
						viewHolder.contentText.setText(topicContent.getContent());
					} else {
						viewHolder.contentText.setVisibility(View.GONE);
					}

					viewHolder.shareButton.setVisibility(View.GONE);
					viewHolder.titleArea.setVisibility(View.VISIBLE);
					viewHolder.titleText.setText(topicContent.getGroupName());

					// The group logo is looked up as a drawable named alert_icon_ plus the
					// formatted notice picture name, with question_mark as the fallback.
					viewHolder.logoImage.setImageResource(LoadResUtil.loadByName(
							TopicDetailActivity.this,
							"alert_icon_"
									+ MTemplateAlert.formatPicName(topicContent.getGroupNoticePic()),
							"drawable", getPackageName(), R.drawable.question_mark));
				}
				viewHolder.topicPicImage.setTag(R.id.tag_first, position);
				// One picture is shown full width as a square. Two or more go to the three-column
				// grid. An empty picture list also takes the grid branch, with no cells.
				if (topicContent.getPics() != null) {
					if (topicContent.getPics().size() == 1) {
						viewHolder.topicPicImage.setVisibility(View.VISIBLE);
						viewHolder.picGridView.setVisibility(View.GONE);
						viewHolder.topicPicImage.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW(),
								ScreenUtils.getScreenW()));
						ImageLoaderHelper.getInstance().displayImageWithDefaults(
								CommConstants.imageHostUrl + topicContent.getPics().get(0),
								viewHolder.topicPicImage);
					} else {
						viewHolder.picGridView.setVisibility(View.VISIBLE);
						viewHolder.topicPicImage.setVisibility(View.GONE);
						// The grid's adapter was created with the row, and it is refilled on each
						// bind because a recycled row may have shown other pictures.
						GridViewAdapter adapter = (GridViewAdapter) viewHolder.picGridView.getAdapter();
						adapter.setPaths(topicContent.getPics());
						adapter.notifyDataSetChanged();
					}
				} else {
					viewHolder.topicPicImage.setVisibility(View.GONE);
					viewHolder.picGridView.setVisibility(View.GONE);
				}
			} else if (type == TYPE_PRAISE) {
				// The title shows the full praiser count even though the grid caps the cells it
				// shows.
				viewHolder.praiseTitleText.setText(String.format(getString(R.string.praise_count), praises.size()));
			} else if (type == TYPE_EMPTY) {
				showNoComment();
			}
			return view;
		}

		// Must cover every TYPE_ constant, 0 to 5, or the list recycles views of the wrong layout.
		@Override
		public int getViewTypeCount() {
			return 6;
		}

		// Row 0 is the post once it has loaded. Row 1 is the praise grid when the post is not the
		// news type and has praisers. Any other row is the empty placeholder when there are no
		// comments, and a comment otherwise.
		@Override
		public int getItemViewType(int position) {
			if (position == 0 && topicContent != null) {
				return getTopicType();
			} else if (position == 1 && getTopicType() != TYPE_NEWS && praises.size() != 0) {
				return TYPE_PRAISE;
			} else if (comments.size() == 0) {
				return TYPE_EMPTY;
			} else {
				return TYPE_COMMENT;
			}
		}

		// Matches the layout in getItem. For example, praisers with no comments on a non-news post
		// give 3 rows (post, praise grid, placeholder), and no praisers with no comments give 2. A
		// news post with no comments and no praisers gives only 1, so no placeholder row is shown.
		// Before the post loads, only comments are counted.
		@Override
		public int getCount() {
			if (praises.size() != 0) {
				if (topicContent == null) {
					return comments.size() + 1;
				} else {
					if (getTopicType() != TYPE_NEWS) {
						if (comments.size() == 0) {
							return 3;
						} else {
							return comments.size() + 2;
						}
					} else {
						if (comments.size() == 0) {
							return 2;
						} else {
							return comments.size() + 1;
						}
					}
				}
			} else {
				if (topicContent == null) {
					return comments.size();
				} else {
					if (getTopicType() != TYPE_NEWS) {
						if (comments.size() == 0) {
							return 2;
						} else {
							return comments.size() + 1;
						}
					} else {
						if (comments.size() == 0) {
							return 1;
						} else {
							return comments.size() + 1;
						}
					}
				}
			}
		}
	};

	/**
	 * Backs the praise grid with at most MAX_PRAISE_SHOWN cells.
	 */
	private BaseAdapter praiseAdapter = new BaseAdapter() {

		@Override
		public Object getItem(int position) {
			return getPraiseInfo(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			PraiseHolder holder = null;
			if (view == null) {
				holder = new PraiseHolder();
				view = layoutInflater.inflate(R.layout.row_prais, null);
				holder.avatarView = ((ImageView) view.findViewById(R.id.avatar));
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (PraiseHolder) convertView.getTag();
			}

			// Once there are more than 28 praisers the last cell, position 29, shows a next icon
			// instead of an avatar, so praises.get(29) is never read for it.
			if (praises.size() > 28 && position == getCount() - 1) {
				holder.avatarView.setImageResource(R.drawable.ic_action_next_item_new);
			} else {
				UserUtils.setUserAvatar(getApplicationContext(), getPraiseInfo(position).getMemberId(),
						getPraiseInfo(position).getAvatar(), holder.avatarView);
			}
			return view;
		}

		public MPraiseInfo getPraiseInfo(int position) {
			return praises.get(position);
		}

		@Override
		public int getCount() {
			// With 28 or fewer praisers every one is shown. With 29 or more the count is fixed at
			// 30: positions 0 to 28 are avatars and position 29 is the more cell.
			int maxCount = praises.size() > MAX_PRAISE_SHOWN - 2 ? MAX_PRAISE_SHOWN : praises.size();
			return maxCount;
		}
	};

	/**
	 * Position 29 opens the full praiser list with every entry passed as JSON. Any other position
	 * opens that praiser's profile.
	 */
	private AdapterView.OnItemClickListener praiseItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The more cell is always at position 29 because the grid count is capped at 30.
			if (position == 29) {
				Intent intent = new Intent(getApplicationContext(), PraisedListActivity.class);
				intent.putExtra("data", gson.toJson(praises));
				startActivity(intent);
			} else {
				MPraiseInfo info = (MPraiseInfo) praiseAdapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
				intent.putExtra("ownerMemberId", info.getMemberId());
				intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
				startActivity(intent);
			}
		}
	};

	/**
	 * Layout inflated by the base activity. It must contain the ids looked up in initView and the
	 * ButterKnife-bound views.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_detail;
	}
}
