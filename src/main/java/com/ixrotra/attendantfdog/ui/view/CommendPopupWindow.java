/*
 * Shows a full-screen popup that lists the comments on one piece of content and lets the user post
 * new comments or reply to others. The comments list always starts with a title entry and backs
 * SimpleAdapter, while the ListView footer acts as a load-more button whose text follows
 * updateFootState. Loading and sending go through HttpUtil with two JSON handlers built in
 * initData, which must run before initView because initView starts the first load. Whether prepare
 * has a load-more URL decides which parameter builder and URL each request uses. The number of
 * comments posted is reported to the optional callback on dismiss.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MCommentPrepare;
import com.ixrotra.attendantfdog.entity.MCommentTitle;
import com.ixrotra.attendantfdog.entity.MGroupCommentResp;
import com.ixrotra.attendantfdog.entity.MLoadGroupCommentResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.UnDuplicateHelper;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommendPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Footer states passed to updateFootState; the values only need to differ from each other.
	 */
	private static final int STATE_LOAD_MORE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_NO_COMMENT = 2;
	private Activity activity;
	private View popupView;
	private EditText commentEditText;
	
	//评论输入区域
	private View commentAreaView;
	private ImageButton sendButton;
	private LayoutInflater inflater;
	private MCommentPrepare prepare;
	/**
	 * Index 0 always holds the title entry from initData. Posted comments are inserted at index 1,
	 * and loaded pages are appended after being filtered against the entries already here.
	 */
	private List<MBaseComment> comments = new ArrayList<>();
	private SimpleAdapter adapter;
	protected InputMethodManager inputMethodManager;
	/**
	 * Reply target set by showReply and sent with the next post; both fields are cleared after a
	 * successful send.
	 */
	private String atMemberId;
	private String atMemberName;
	
	//展示加载网络图片
	private ImageLoader imageLoader;
	private CtmJsonHttpRespHandler loadCommentHandler;
	private CtmJsonHttpRespHandler sendCommentHandler;
	protected Gson gson = new Gson();
	/**
	 * Local copy of the comment being sent, built in onClick before the request; the send handler
	 * gives it the server's reply id and inserts it into the list.
	 */
	private MComment pendingComment;
	/**
	 * Successful posts made while this popup is open, passed to callBack.onCommentDismiss; it is
	 * not the size of the list.
	 */
	private int commentCount = 0;
	private CommentCallBack callBack;
	private RelativeLayout footView;
	private TextView footTextView;
	private ProgressBar footProgressBar;
	/**
	 * Handed back unchanged in onCommentDismiss; it is 0 when the two-argument constructor is
	 * used.
	 */
	private int callbackId = 0;
	/**
	 * Paging cursor sent with load requests and replaced by each successful response that carries
	 * a non-empty value; it is null for the first load.
	 */
	private String minCommentId = null;

	public CommendPopupWindow(Activity activity, MCommentPrepare prepare, CommentCallBack callBack,
							  int callbackId) {
		super(activity);
		this.activity = activity;
		this.prepare = prepare;
		this.callBack = callBack;
		this.callbackId = callbackId;
		imageLoader = ImageLoader.getInstance();
		// initData has to run first because it creates the inflater, both handlers and the title
		// entry that initView and its first loadComments rely on.
		initData(activity);
		initView();
	}
	
	public CommendPopupWindow(Activity activity, MCommentPrepare prepare) {
		// With no callback, dismiss reports nothing.
		this(activity,prepare,null,0);
	}

	@Override
	public void dismiss() {
		// The callback runs after super.dismiss on every call and carries the total posted so far.
		super.dismiss();
		if (callBack != null) {
			callBack.onCommentDismiss(callbackId, commentCount);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.forkBtn:
				// The keyboard is hidden before dismissing, while the edit text still has its
				// window token.
				hideSoftInput();
				this.dismiss();
				break;
			case R.id.sendMsgBtn:
				String content = commentEditText.getText().toString();
				if (!StringUtils.isEmptyString(content)) {
					RequestParams params;
					// An empty load-more URL selects the topic parameter set, which also carries
					// the reply target's name, the poster's display name and the content owner.
					// Otherwise the comment parameter set is used, with the fixed "D" value and
					// only the target id.
					if (StringUtils.isEmptyString(prepare.getLoadMoreCommentUrl())) {
						params = CommParamsCreateUtil.topicCommentParams(prepare.getContentId(), content, atMemberId, atMemberName,
								Session.getInstance().getMemberId2() ,Session.getInstance().getDisplayName(),prepare.getOwnMemberId());
					} else {
						params = CommParamsCreateUtil.commentParams(prepare.getContentId(), Session.getInstance().getMemberId2(), "D", content, atMemberId);
					}
					// The local comment mirrors what was sent and uses the just-now string as its
					// time.
					MComment comment = new MComment();
					comment.setAtMemberId(atMemberId);
					comment.setAtMenberName(atMemberName);
					comment.setContent(content);
					comment.setMemberId(Session.getInstance().getMemberId2());
					comment.setName(Session.getInstance().getDisplayName());
					comment.setTime(activity.getResources().getString(R.string.just_now));
					//临时缓存变量，网络请求返回后加到评论列表中
					pendingComment = comment;
					WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
					HttpUtil.post(prepare.getCommentUrl(), params, sendCommentHandler);
				} else {
					// Input that StringUtils.isEmptyString treats as empty sends nothing and only
					// shows a prompt.
					WickToastUtil.customToast(activity, R.string.input_comment_please);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer comes after the adapter's items, so a position equal to comments.size() is a
		// tap on the footer. Example: the title plus two comments gives size 3, so positions 0 to
		// 2 are entries and 3 is the footer. Because the title is always present, position - 1 is
		// at least 0.
		if (position == comments.size()) {
			// The footer shows loading at once; the load handler's success paths later switch it
			// to load-more or no-comment.
			updateFootState(STATE_LOADING);
			// The last entry decides the action. A comment there means a page is already shown, so
			// the next page is fetched. The title alone means nothing has loaded yet, so the first
			// load is repeated.
			MBaseComment comment = comments.get(position - 1);
			RequestParams params;
			if (comment instanceof MComment) {
				//点击load more，加载更多评论
				if (StringUtils.isEmptyString(prepare.getLoadMoreCommentUrl())) {
					// Both branches send minCommentId as the cursor; only the parameter builder
					// and the URL change with the load-more URL.
					params = CommParamsCreateUtil.topicCommentListParams(prepare.getContentId(), minCommentId);
					HttpUtil.get(prepare.getLoadCommentUrl(), params, (AsyncHttpResponseHandler) loadCommentHandler);
				} else {
					params = CommParamsCreateUtil.commentDetailParams(prepare.getContentId(), minCommentId);
					HttpUtil.get(prepare.getLoadMoreCommentUrl(), params, (AsyncHttpResponseHandler) loadCommentHandler);
				}
				
			} else if (comment instanceof MCommentTitle) {
				//还没有评论，重新加载评论列表
				loadComments();
			}
		} else if (position < comments.size()) {
			MBaseComment comment = comments.get(position);
			//评论
			if (comment instanceof MComment) {
				MComment cm = (MComment)comment;
				// Tapping someone else's comment prefills the input with //@name:content and makes
				// that member the reply target. Taps on your own comments and on the title row do
				// nothing.
				if (!cm.getMemberId().equals(Session.getInstance().getMemberId2())) {
					showReply(true, "//@" + cm.getName() + ":" + cm.getContent(), cm.getMemberId(), cm.getName());
				}
			}
		}
	}
	
	private void initData(Activity activity) {
		// Gets the keyboard service, puts the title entry with the no-comment text at index 0, and
		// sets the soft-input mode so the popup resizes above the keyboard. It then builds both
		// response handlers.
		inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		MCommentTitle title = new MCommentTitle();
		title.setTitle(activity.getResources().getString(R.string.comment_without));
		comments.add(title);
		inflater = LayoutInflater.from(activity);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		
		//加载评论信息http处理
		loadCommentHandler = new CtmJsonHttpRespHandler(activity){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MLoadGroupCommentResp inModel = gson.fromJson(response.toString(), MLoadGroupCommentResp.class);
				// Only the "000" return code is handled as success. Any other code shows the
				// server's suggested message and leaves the footer and the list unchanged.
				if ("000".equals(inModel.getReturnCode())) {
					// An empty cursor in the response keeps the previous minCommentId.
					if (!StringUtils.isEmptyString(inModel.getMinCommentId())) {
						minCommentId = inModel.getMinCommentId();
					}
					if (inModel.getCommentList() == null || inModel.getCommentList().size() == 0) {
						//commentList为空时改用commentList2
						if(inModel.getCommentList2() == null || inModel.getCommentList2().size() == 0){
							// When both lists are empty the list stays unchanged and the footer
							// shows no-comment.
							updateFootState(STATE_NO_COMMENT);
						}else{
							updateFootState(STATE_LOAD_MORE);
							List<MComment> cms = inModel.getCommentList2();
							// The page is filtered against the current entries, appended at the
							// end, and then the adapter is told to redraw.
							cms = UnDuplicateHelper.removeDuplicates(cms, comments);
							comments.addAll(cms);
							adapter.notifyDataSetChanged();
						}
					} else {
						updateFootState(STATE_LOAD_MORE);
						List<MComment> cms = inModel.getCommentList();
						cms = UnDuplicateHelper.removeDuplicates(cms, comments);
						comments.addAll(cms);
						adapter.notifyDataSetChanged();
					}
				} else {
					WickToastUtil.customToast(activity, inModel.getReturnAppSugMsg());
				}
			}
		};
		
		sendCommentHandler = new CtmJsonHttpRespHandler(activity){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MGroupCommentResp inModel = gson.fromJson(response.toString(), MGroupCommentResp.class);
				// A "000" result increments commentCount and gives pendingComment the server's
				// reply id. It then inserts the comment at index 1, right under the pinned title,
				// so the newest post shows first.
				if ("000".equals(inModel.getReturnCode())) {
					commentCount++;
					pendingComment.setId(inModel.getReplyId());
					comments.add(1, pendingComment);
					adapter.notifyDataSetChanged();
					// Clears the input without new text and resets the reply target.
					setInputText(true, null);
					atMemberId = null;
					atMemberName = null;
					WickToastUtil.customToast(activity, R.string.comment_success);
					hideSoftInput();
				} else {
					// On failure the input text, the reply target and pendingComment are kept, so
					// send can be tapped again.
					WickToastUtil.customToast(activity,inModel.getReturnErrMsg());
				}
			}
		};
	}
	
	private void hideSoftInput() {
		// The manager is set in initData and commentEditText in initView; both exist once the
		// constructor finishes.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		}
	}
	
	/**
	 * Builds the popup content, makes it full-screen and focusable so the edit text can take
	 * input, wires the list and its footer, and starts the first load.
	 */
	private void initView() {
		popupView = inflater.inflate(R.layout.popup_commend, null);
		commentAreaView = popupView.findViewById(R.id.commentArea);
		sendButton = (ImageButton)commentAreaView.findViewById(R.id.sendMsgBtn);
		sendButton.setOnClickListener(this);
		commentEditText = (EditText)commentAreaView.findViewById(R.id.commentEt);
		ImageButton forkBtn = (ImageButton) popupView.findViewById(R.id.forkBtn);
		forkBtn.setOnClickListener(this);
		
		this.setContentView(popupView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xb0 over black dims whatever lies under the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		ListView commentListView = (ListView) popupView.findViewById(R.id.commentListView);
		commentListView.setOnItemClickListener(this);
		initFootView();
		// The footer is added before setAdapter, which older platform releases require.
		commentListView.addFooterView(footView);
		adapter = new SimpleAdapter();
		commentListView.setAdapter(adapter);
		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 当不滚动时
					// 获取最后一个可见的ItemPosition
					int lastVisiblePosition = view.getLastVisiblePosition();
					int totalItemCount = view.getCount() - 1;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		// The first load sends whatever minCommentId holds, which is null at this point.
		loadComments();
	}
	
	/**
	 * Without a load-more URL, the first page uses the same topic-list parameters as paging; with
	 * one, it uses the news detail parameters with "D". Both paths call the load-comment URL and
	 * use the shared load handler.
	 */
	private void loadComments() {
		RequestParams params;
		if (StringUtils.isEmptyString(prepare.getLoadMoreCommentUrl())) {
			params = CommParamsCreateUtil.topicCommentListParams(prepare.getContentId(), minCommentId);
		} else {
			params = CommParamsCreateUtil.newsDetailParams(prepare.getContentId(), "D");
		}
		HttpUtil.get(prepare.getLoadCommentUrl(), params, (AsyncHttpResponseHandler) loadCommentHandler);
	}
	
	private void initFootView() {
		footView = (RelativeLayout) inflater.inflate(R.layout.layout_comment_foot, null);
		footTextView = (TextView) footView.findViewById(R.id.footContentTv);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.footContentPb);
		// updateFootState needs footTextView and footProgressBar, which are assigned just above.
		updateFootState(STATE_LOAD_MORE);
	}

	/**
	 * Only the three state constants change the footer; any other value leaves it as it is.
	 */
	private void updateFootState(int newState) {
		switch (newState) {
			case STATE_LOAD_MORE:
				footTextView.setText(R.string.load_more);
				footProgressBar.setVisibility(View.GONE);
				break;
			case STATE_LOADING:
				footTextView.setText(R.string.loading);
				footProgressBar.setVisibility(View.VISIBLE);
				break;
			case STATE_NO_COMMENT:
				footTextView.setText(R.string.no_conment);
				footProgressBar.setVisibility(View.GONE);
				break;
		}
	}
	
		
	/**
	 * newCommentCount counts successful posts during this popup's life.
	 */
	public interface CommentCallBack {
		void onCommentDismiss(int callbackId,int newCommentCount);
	}
	
	
	/**
	 * Adapter over comments in which each entry's getViewType chooses the row layout: 0 for title,
	 * 1 for news, 2 for comment. Rows are recycled through view holders stored as view tags, and
	 * position 0 is the pinned section row for PinnedSectionListView.
	 */
	@SuppressLint("InflateParams") 
	class SimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		@Override
		public Object getItem(int position) {
			return getComment(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getViewType returns, here 0, 1 and 2.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return getComment(position).getViewType();
		}

		@Override
		public boolean isItemViewTypePinned(int position) {
			// Only the first row, the title entry, is pinned.
			return position == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View bodyView = convertView;
			final int viewType = getItemViewType(position);
			NewsViewHolder nVh = null;
			CommentViewHolder cVh = null;
			TitleViewHolder tVh = null;
			// A null convertView means a new row, so the layout for its type is inflated and a
			// holder is attached. Otherwise ListView recycles views per view type, so the tag
			// already holds the holder for this type.
			if (bodyView == null) {
				switch (viewType) {
					case 0: // 标题
						tVh = new TitleViewHolder();
						bodyView = inflater.inflate(R.layout.layout_comment_title,
								null);
						tVh.titleTv = (TextView) bodyView
								.findViewById(R.id.commentTitleTv);
						bodyView.setTag(tVh);
						break;
					case 1: // 新闻
						nVh = new NewsViewHolder();
						bodyView = inflater.inflate(R.layout.layout_comment_news,
								null);
						nVh.relatedArticlesTv = (TextView) bodyView
								.findViewById(R.id.relatedArticlesTv);
						bodyView.setTag(nVh);
						break;
					case 2: // 评论
						cVh = new CommentViewHolder();
						bodyView = inflater.inflate(R.layout.layout_comment_comment,
								null);
						cVh.commentTv = (TextView) bodyView
								.findViewById(R.id.commentTv);
						cVh.timeTv = (TextView) bodyView.findViewById(R.id.timeTv);
						cVh.pubManTv = (TextView) bodyView.findViewById(R.id.pubManTv);
						cVh.photoIv = (ImageView) bodyView.findViewById(R.id.photoIv);
						bodyView.setTag(cVh);
						break;
					default:
						break;

				}
			} else {
				switch (viewType) {
					case 0:
						tVh = (TitleViewHolder) bodyView.getTag();
						break;
					case 1:
						nVh = (NewsViewHolder) bodyView.getTag();
						break;
					case 2:
						cVh = (CommentViewHolder) bodyView.getTag();
						break;
					default:
						break;

				}
			}

			// Binding casts by view type, so each entry's class must match the view type it
			// reports or the cast fails.
			MBaseComment comment = comments.get(position);

			switch (viewType) {
				case 0:
					MCommentTitle title = (MCommentTitle) comment;
					tVh.titleTv.setText(title.getTitle());
					break;

				case 1:
					MNews news = (MNews) comment;
					nVh.relatedArticlesTv.setText(news.getTitle());
					break;

				case 2:
					MComment cm = (MComment) comment;
					cVh.commentTv.setText(cm.getContent());
					cVh.timeTv.setText(cm.getTime());
					cVh.pubManTv.setText(cm.getName());
					// UserUtils fills the recycled avatar view for this member on each bind.
					UserUtils.setUserAvatar(activity, cm.getMemberId(), cm.getAvatar(), cVh.photoIv);
					break;
				default:
					break;

			}

			return bodyView;
		}
		
		class NewsViewHolder {
			TextView relatedArticlesTv;
		}
		
		class CommentViewHolder {
			TextView commentTv;
			TextView timeTv;
			TextView pubManTv;
			ImageView photoIv;
		}
		
		class TitleViewHolder {
			TextView titleTv;
		}
		
		public MBaseComment getComment(int position) {
			return comments.get(position);
		}

		@Override
		public int getCount() {
			return comments.size();
		}
		
	}

	
	/**
	 * Focuses the input, asks for the keyboard, sets the text, and then stores the reply target
	 * that the next send includes.
	 */
	public void showReply(boolean clearOldMsg, String reply, String atMemId, String atMeName) {
		//设置编辑框焦点，弹出键盘
		commentEditText.requestFocus();
		inputMethodManager.showSoftInput(commentEditText, 0);
		setInputText(clearOldMsg, reply);
		atMemberId = atMemId;
		atMemberName = atMeName;
	}
	
	/**
	 * Clears the text when asked, then replaces it with msg if msg is not null. setInputText(true,
	 * null) empties the box, and setInputText(false, null) does nothing.
	 */
	private void setInputText(boolean clearOldMsg, String msg) {
		if (clearOldMsg) {
			commentEditText.setText("");
		}
		if (msg != null) {
			commentEditText.setText(msg);
		}
	}
	
}
