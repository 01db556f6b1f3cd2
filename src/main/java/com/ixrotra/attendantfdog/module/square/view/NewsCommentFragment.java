/*
 * Shows a news item's related articles and comments in a list with pinned section titles, and
 * pages in older comments. The host activity supplies the news id and content type; the fragment
 * requests the first batch, and each later page is fetched with the smallest comment id seen so
 * far. Every row comes from one shared list: a "related articles" title, the articles, a
 * "comments" title, then the comments. Row taps reply to a comment or open an article, avatar taps
 * open a profile, and a tap on the footer loads more.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MCommentTitle;
import com.ixrotra.attendantfdog.entity.MLoadCommentResp;
import com.ixrotra.attendantfdog.entity.MLoadMoreCommentsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.activity.ShowBigImagesUtilActivity;
import com.ixrotra.attendantfdog.utils.UnDuplicateHelper;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.widget.adapter.GridViewAdapter;
import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsCommentFragment extends BaseSupportFragment
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener {

	private PinnedSectionListView commentListView;

	/**
	 * Set in onAttach, so the host must be a NewsDetailActivity or the cast fails there.
	 */
	private NewsDetailActivity activity5;

	private String newsId;

	private SimpleAdapter adapter;

	/**
	 * Backs the adapter; the two titles seeded in initCommentList keep indexes 0 and 1 until
	 * articles are inserted between them.
	 */
	private List<MBaseComment> comments;

	/**
	 * Paging cursor sent with each load-more request; updated from every successful response and
	 * by addComment.
	 */
	private String minCommentId;

	private RelativeLayout footView;

	private TextView footTextView;

	private ProgressBar footProgressBar;

	private static final int TYPE_LOADING = 1;

	private static final int TYPE_EMPTY = 2;

	private CtmJsonHttpRespHandler loadCommentHandler;

	private CtmJsonHttpRespHandler loadMoreHandler;

	private String contentType;

	private ImageLoader imageLoader;

	private final static int DEFAULT_TYPE_TITLE = 0;

	private String[] dogVarieties;

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		imageLoader = ImageLoader.getInstance();
		dogVarieties = this.getResources().getStringArray(R.array.dog_varietys);

		// newsId and contentType are read here and used by initData's first request and by later
		// paging, so this method needs activity5 from onAttach and must run before initData.
		Intent intent = activity5.getIntent();
		newsId = intent.getStringExtra("newsId");
		this.contentType = intent.getStringExtra("contentType");
		initCommentList();

		loadCommentHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MLoadCommentResp resp = gson.fromJson(response.toString(),
						MLoadCommentResp.class);
				// Both handlers treat return code "000" as success; anything else shows a toast
				// and leaves the list unchanged.
				if ("000".equals(resp.getReturnCode())) {
					minCommentId = resp.getMinCommentId();
					addLoadedComments(resp);
					// Refresh is skipped while the base class has not yet set layoutInflater.
					if (layoutInflater != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					WickToastUtil.customToast(activity, R.string.load_failure);
				}
			}
		};

		loadMoreHandler = new CtmJsonHttpRespHandler(activity) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Resets the footer from "loading" to "load more" so the user can tap it again.
				updateFootState(0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The footer is reset first, then switched to the empty message below if the page
				// had no comments.
				updateFootState(0);
				MLoadMoreCommentsResp resp = gson.fromJson(response.toString(),
						MLoadMoreCommentsResp.class);
				if ("000".equals(resp.getReturnCode())) {
					// An empty cursor in the response keeps the previous value, so the next
					// request asks from the same point.
					if (!StringUtils.isEmptyString(resp.getMinCommentId())) {
						minCommentId = resp.getMinCommentId();
					}
					if (resp.getCommentList().size() == 0) {
						updateFootState(TYPE_EMPTY);
					} else {
						appendMoreComments(resp);
						if (layoutInflater != null) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					WickToastUtil.customToast(activity,
							resp.getReturnAppSugMsg());
				}
			}
		};
	}

	protected void appendMoreComments(MLoadMoreCommentsResp resp) {
		assignQuestionAvatars(resp.getCommentList());
		List<MComment> loadedComments = resp.getCommentList();
		// Filters the new page against the current list through UnDuplicateHelper before
		// appending, so refetched comments are not added twice.
		List<MBaseComment> distinctComment = UnDuplicateHelper.removeDuplicates(loadedComments, comments);
		comments.addAll(distinctComment);
	}

	private void addLoadedComments(MLoadCommentResp resp) {
		assignQuestionAvatars(resp.getCommentList());
		// Comments are appended after both titles and articles are then inserted at index 1,
		// between the titles; e.g. [T0,T1] with comments c1,c2 and articles a1,a2 becomes
		// [T0,a1,a2,T1,c1,c2].
		comments.addAll(resp.getCommentList());
		comments.addAll(1, resp.getRelatedArticles());
	}

	private void assignQuestionAvatars(List<MComment> comments2) {
		for (MComment mComment : comments2) {
			// For comments from this fixed member id, a random dog variety name is looked up as a
			// drawable in the app's package, with question_mark supplied as the default. The
			// resulting resource id is stored as the photo id, which getView shows directly
			// instead of fetching an avatar.
			if ("AQ1201292926".equals(mComment.getMemberId())) {
				String name = dogVarieties[this
						.randomIndex(dogVarieties.length)];
				mComment.setPhotoId(LoadResUtil.loadByName(activity, name,
						"drawable", activity.getPackageName(),
						R.drawable.question_mark));
			}
		}
	}

	private void initCommentList() {
		comments = new ArrayList<>();
		MCommentTitle title = new MCommentTitle();
		title.setTitle(this.getResources().getString(R.string.relatedArticles));
		comments.add(title);

		title = new MCommentTitle();
		title.setTitle(this.getResources().getString(R.string.comment_without));
		comments.add(title);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_news_comment);
		commentListView = (PinnedSectionListView) findContentView(R.id.commentListView);
		commentListView.setOnItemClickListener(this);
		initFootView();
		// The footer is added before setAdapter; older platform releases only accept footers added
		// before an adapter is set.
		commentListView.addFooterView(footView);
		adapter = new SimpleAdapter();
		commentListView.setAdapter(adapter);
		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					int lastVisible = view.getLastVisiblePosition();
					if (view.getCount() - 1 == lastVisible) {

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		String url = CommConstants.commentsAndArticlesUrl;
		// The first load goes out once the list is ready; loadCommentHandler fills the list and
		// sets the first cursor.
		HttpUtil.get(url,
				CommParamsCreateUtil.newsDetailParams(newsId, contentType),
				(AsyncHttpResponseHandler) loadCommentHandler);
	}

	private void initFootView() {
		footView = (RelativeLayout) layoutInflater.inflate(
				R.layout.layout_comment_foot, null);
		footTextView = (TextView) footView.findViewById(R.id.footContentTv);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.footContentPb);
		updateFootState(0);
	}

	/**
	 * 0 means idle ("load more"), TYPE_LOADING shows the spinner, and TYPE_EMPTY shows the
	 * no-more-comments text; any other value leaves the footer unchanged.
	 */
	private void updateFootState(int type) {
		switch (type) {
			case 0 :
				footTextView.setText(R.string.load_more);
				footProgressBar.setVisibility(View.GONE);
				break;
			case TYPE_LOADING :
				footTextView.setText(R.string.loading);
				footProgressBar.setVisibility(View.VISIBLE);
				break;
			case TYPE_EMPTY :
				footTextView.setText(R.string.no_conment);
				footProgressBar.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity5 = (NewsDetailActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits just after the last data row and no header views are added, so a
		// position equal to the list size is the footer tap that loads the next page.
		if (position == comments.size()) {
			updateFootState(TYPE_LOADING);
			String url = CommConstants.moreCommentsUrl;
			HttpUtil.get(url,
					CommParamsCreateUtil.commentDetailParams(newsId,
							minCommentId), (AsyncHttpResponseHandler) loadMoreHandler);
		} else if (position < comments.size()) {
			MBaseComment baseComment = comments.get(position);
			if (baseComment instanceof MComment) {
				MComment comment = (MComment) baseComment;
				// Tapping one's own comment does nothing; any other comment opens the reply input,
				// prefilled as "//@name:content" and aimed at that member.
				if (!comment.getMemberId().equals(
						Session.getInstance().getMemberId2())) {
					activity5.showCommentInput(true, "//@" + comment.getName()
							+ ":" + comment.getContent(), comment.getMemberId());
				}
			} else if (baseComment instanceof MNews) {
				MNews news = (MNews) baseComment;
				// Related articles open a new detail screen through an implicit action, carrying
				// the same content type as the current one.
				Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
				intent.putExtra("newsId", news.getNewsId());
				intent.putExtra("contentType", this.contentType);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the comment input whenever the fragment stops, so it does not stay open over
		// another screen.
		activity5.hideCommentInput(false);
	}

	public void scrollToTop() {
		commentListView.setSelection(0);
	}

	public void addComment(MComment comment, String minCommentId) {
		// The entry goes just after the comments title, the last title in the list.
		int index = comments.size();
		// Scans from the end, so the last title found is the comments title; e.g. in [T0,a1,T1,c1]
		// it is at 2 and the new comment goes to 3, ahead of older comments. With no title, the
		// comment is appended.
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (comments.get(i) instanceof MCommentTitle) {
				index = i + 1;
				break;
			}
		}
		comments.add(index, comment);
		this.minCommentId = minCommentId;
		if (layoutInflater != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 产生0到bound的随机数
	 */
	private int randomIndex(int bound) {

		// Math.random() is in [0,1), so the result is in 0..bound-1; e.g. bound 5 and 0.93 give
		// 4.65, truncated to 4.
		return (int) (Math.random() * bound);
	}

	@SuppressLint("InflateParams")
	class SimpleAdapter extends BaseAdapter
			implements
				PinnedSectionListView.PinnedSectionListAdapter {

		@Override
		public Object getItem(int position) {
			return getComment(position);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CommentViewHolder cvp = null;
			NewsViewHolder nvp = null;
			TitleViewHolder tvp = null;
			// The view type comes from each entity's getViewType: 0 title, 1 article, 2 comment,
			// matching getViewTypeCount's 3. The inflate and holder code relies on those three
			// values.
			int type = this.getItemViewType(position);
			if (convertView == null) {
				switch (type) {
					case DEFAULT_TYPE_TITLE :
						tvp = new TitleViewHolder();
						convertView = layoutInflater.inflate(
								R.layout.layout_comment_title, parent, false);
						tvp.titleTv = (TextView) convertView
								.findViewById(R.id.commentTitleTv);
						convertView.setTag(tvp);
						break;
					case 1 :
						nvp = new NewsViewHolder();
						convertView = layoutInflater.inflate(
								R.layout.layout_comment_news, null);
						nvp.relatedArticlesTv = (TextView) convertView
								.findViewById(R.id.relatedArticlesTv);
						convertView.setTag(nvp);
						break;
					case 2 :
						cvp = new CommentViewHolder();
						convertView = layoutInflater.inflate(
								R.layout.layout_comment_comment, null);
						cvp.commentTv = (TextView) convertView
								.findViewById(R.id.commentTv);
						cvp.timeTv = (TextView) convertView
								.findViewById(R.id.timeTv);
						cvp.pubManTv = (TextView) convertView
								.findViewById(R.id.pubManTv);
						cvp.tipsIcon = (ImageView) convertView
								.findViewById(R.id.tipsIcon);
						cvp.photoIv = (ImageView) convertView
								.findViewById(R.id.photoIv);
						// All avatar taps go to the fragment's onClick, which finds the row
						// through the image's tag.
						cvp.photoIv.setOnClickListener(NewsCommentFragment.this);
						cvp.position = position;
						cvp.gridView = (GridView) convertView
								.findViewById(R.id.gridView);
						convertView.setTag(cvp);
						break;
				}
			} else {
				switch (type) {
					case DEFAULT_TYPE_TITLE :
						tvp = (TitleViewHolder) convertView.getTag();
						break;
					case 1 :
						nvp = (NewsViewHolder) convertView.getTag();
						break;
					case 2 :
						cvp = (CommentViewHolder) convertView.getTag();
						break;
				}
			}
			MBaseComment mBaseComment = comments.get(position);
			switch (type) {
				case DEFAULT_TYPE_TITLE :
					MCommentTitle title = (MCommentTitle) mBaseComment;
					tvp.titleTv.setText(title.getTitle());
					break;
				case 1 :
					MNews news = (MNews) mBaseComment;
					nvp.relatedArticlesTv.setText(news.getTitle());
					break;
				case 2 :
					MComment comment = (MComment) mBaseComment;
					Spannable span = SmileUtils.getSmiledText(getActivity(),
							comment.getContent());
					cvp.commentTv.setText(span);
					if ("SA".equals(comment.getContentType())) {
						cvp.tipsIcon.setVisibility(View.VISIBLE);
					} else {
						cvp.tipsIcon.setVisibility(View.GONE);
					}

					cvp.timeTv.setText(comment.getTime());
					cvp.pubManTv.setText(comment.getName());
					// Members with the fixed id use the drawable id chosen in
					// assignQuestionAvatars; everyone else gets their avatar loaded through
					// UserUtils.
					if ("AQ1201292926".equals(comment.getMemberId())) {
						cvp.photoIv.setImageResource(comment.getPhotoId());
					} else {
						UserUtils.setUserAvatar(getActivityContext(),
								comment.getMemberId(), comment.getAvatar(),
								cvp.photoIv);
					}
					// The tag is reset on every bind because recycled rows show different
					// positions; the holder's own position field is written only when the row is
					// inflated.
					cvp.photoIv.setTag(position);
					break;
			}

			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			MBaseComment comment = getComment(position);
			return comment.getViewType();
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		public MBaseComment getComment(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only title rows (type 0) stay pinned at the top while their section scrolls.
			return viewType == 0;
		}

		class TitleViewHolder {
			TextView titleTv;
		}

		class NewsViewHolder {
			TextView relatedArticlesTv;
		}

		class CommentViewHolder {
			TextView commentTv;
			ImageView tipsIcon;
			TextView timeTv;
			TextView pubManTv;
			ImageView photoIv;
			int position;
			GridView gridView;
			GridViewAdapter gridAdapter;
		}

	}

	/**
	 * Grid of image thumbnails whose tap opens a full-screen viewer over all the adapter's image
	 * paths.
	 */
	public class MyGridAdapter extends GridViewAdapter {

		private ImageLoader imageLoader3;
		private int itemLayoutId;

		public MyGridAdapter(Context context, int itemLayoutId) {
			super(context);
			imageLoader3 = ImageLoader.getInstance();
			this.itemLayoutId = itemLayoutId;
		}

		@Override
		public Object getItem(int position) {
			return getPath(position);// 返回图片的路径
		}

		@Override
		public String getPath(int position) {
			return super.getPath(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating against the parent without attaching keeps the item layout's own
				// layout params.
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						itemLayoutId, parent, false);
				holder.picIv = (ImageView) convertView
						.findViewById(R.id.picItem);
				holder.position = position;
				// 将布局设置为可点击？
				convertView.setTag(holder);
				convertView.setOnClickListener(this);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// The stored position is refreshed on reuse so a tap opens the image now shown,
				// not the one first bound.
				holder.position = position;
			}

			// Each path is placed into CommConstants.imageUrl640Format to build the URL that
			// ImageLoader fetches.
			String url = String.format(CommConstants.imageUrl640Format,
					getImagePaths().get(position));
			// 显示图片
			imageLoader3.displayImage(url, holder.picIv);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			Intent intent = new Intent(
					NewsCommentFragment.this.getActivity(),
					ShowBigImagesUtilActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("pics",
					(ArrayList<String>) getImagePaths());
			intent.putExtras(bundle);
			// The viewer gets the whole path list plus the tapped index, so it opens on that image
			// and can page through the rest.
			intent.putExtra("curr_image", holder.position);
			NewsCommentFragment.this.getActivity().startActivity(intent);
		}

		class ViewHolder {
			ImageView picIv;
			int position;
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the adapter position set in getView; only comment rows register this
		// listener.
		int position = (int) v.getTag();
		MBaseComment comment = adapter.getComment(position);
		if (comment instanceof MComment) {
			MComment mComment = (MComment) comment;
			Intent intent = new Intent(getActivityContext(), PersonalActivity.class);
			intent.putExtra("ownerMemberId", mComment.getMemberId());
			intent.putExtra("visiterMemberId",
					Session.getInstance().getMemberId2());
			// Members with the fixed id also get their name and local drawable id passed, since
			// they have no fetched avatar.
			if ("AQ1201292926".equals(mComment.getMemberId())) {
				intent.putExtra("nickName", mComment.getName());
				intent.putExtra("avatar", mComment.getPhotoId());
			}
			startActivity(intent);
		}

	}
}
