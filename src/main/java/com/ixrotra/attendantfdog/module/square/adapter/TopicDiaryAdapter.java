/*
 * Binds a list of diary posts (MNews) into list rows that show the author, time, tag-highlighted
 * text, praise and comment counts, and either one picture or a grid of pictures. getItemViewType
 * picks the row layout from the picture count. getView inflates and caches views in a
 * BaseViewHolder and writes the row position into each clickable view's tag_first tag. onClick
 * reads that tag back to find the post to open, share, praise, show or delete. Praise and delete
 * post to the server through HttpUtil, and multi-picture rows delegate to an inner GridViewAdapter
 * holding a copy of the post's picture names.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyGridView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class TopicDiaryAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;

	private LayoutInflater layoutInflater;

	/**
	 * Replaced by the constructor and by setNewsList, so the adapter shares the caller's list
	 * rather than keeping its own copy; a successful delete removes from this same list.
	 */
	private List<MNews> newsList = new ArrayList<MNews>();

	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private static final int TYPE_SINGLE_PIC = 0;
	private static final int TYPE_MULTI_PIC = 1;

	/**
	 * Only onLoadingComplete does anything: it writes the finished URI into the view's plain tag,
	 * which the keyed tag_first and tag_second tags used for positions do not overwrite.
	 */
	public ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			view.setTag(imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	private Resources resources;

	public TopicDiaryAdapter(Activity activity, List<MNews> newsList, LayoutInflater layoutInflater, Context context) {
		this.activity = activity;
		this.newsList = newsList;
		this.layoutInflater = layoutInflater;
		this.context = context;
	}

	public List<MNews> getNewsList() {
		return this.newsList;
	}

	public void setNewsList(List<MNews> list) {
		this.newsList = list;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	/**
	 * Must match the two values getItemViewType can return, so that the ListView hands back a
	 * recycled row only to a position of the same type and the holder's singlePic or gridArea is
	 * the one that was filled.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Zero or one picture gives the single-picture layout and two or more give the grid; for
		// example three picture names yield TYPE_MULTI_PIC.
		MNews n = newsList.get(position);
		List<String> pics = n.getPic();
		if (pics == null || pics.size() == 0 || n.getPic().size() == 1) {
			return TYPE_SINGLE_PIC;
		} else {
			return TYPE_MULTI_PIC;
		}
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder class serves both layouts: singlePic is set only for single-picture rows and
	 * gridArea only for grid rows. The extra fields are never assigned here.
	 */
	private class BaseViewHolder {
		ImageView singlePic;
		ImageView extraImageI;
		ImageView extraImageJ;
		ImageView extraImageK;
		MyGridView gridArea;
		TextView contentText, extraTextA, extraTextD, extraTextE, extraTextF, extraTextH;
		ImageView photo;
		TextView shareBtn;
		TextView praiseCountText;
		TextView commentCountText;
		ImageView trashBtn;
		ImageView extraImageV;
		TextView timeText;
		TextView pubManText;
		View shareView, praiseView, commentView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		// When convertView is null the row is inflated and every view is looked up once; otherwise
		// the cached holder comes back from the row's tag.
		BaseViewHolder baseHolder = null;
		if (convertView == null) {
			baseHolder = new BaseViewHolder();
			switch (itemType) {
			case TYPE_SINGLE_PIC:
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_diary_one_item, null);
				baseHolder.singlePic = (ImageView) convertView.findViewById(R.id.diaryPic);
				baseHolder.singlePic.setOnClickListener(this);
				break;
			case TYPE_MULTI_PIC:
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_diary_unsteady_item, null);
				baseHolder.gridArea = (MyGridView) convertView.findViewById(R.id.unsteadyArea);
				// Each grid row gets its own GridViewAdapter once, at inflation; later binds fetch
				// it back from the grid and refill it instead of creating another.
				GridViewAdapter adapter = new GridViewAdapter();
				baseHolder.gridArea.setAdapter(adapter);
				break;
			default:
				break;
			}

			baseHolder.contentText = (TextView) convertView.findViewById(R.id.contentTv);

			baseHolder.photo = (ImageView) convertView.findViewById(R.id.photoIv);
			baseHolder.photo.setOnClickListener(this);

			baseHolder.shareBtn = (TextView) convertView.findViewById(R.id.diaryShareBtn);
			baseHolder.shareView = convertView.findViewById(R.id.diaryShare);
			baseHolder.shareView.setOnClickListener(this);

			baseHolder.praiseCountText = (TextView) convertView.findViewById(R.id.diaryPraiseCountsBtn);
			baseHolder.praiseView = convertView.findViewById(R.id.diaryPraise);
			baseHolder.praiseView.setOnClickListener(this);

			baseHolder.commentCountText = (TextView) convertView.findViewById(R.id.diaryCommentCountsBtn);
			// The comment area gets a position tag but no click listener in this adapter.
			baseHolder.commentView = convertView.findViewById(R.id.diaryComment);

			baseHolder.trashBtn = (ImageView) convertView.findViewById(R.id.trushBtn);
			baseHolder.trashBtn.setOnClickListener(this);

			baseHolder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
			baseHolder.pubManText = (TextView) convertView.findViewById(R.id.pubManTv);
			convertView.setTag(baseHolder);
		} else {
			baseHolder = (BaseViewHolder) convertView.getTag();
		}

		final MNews n = newsList.get(position);
		baseHolder.timeText.setText(n.getPubTimeStr());
		baseHolder.pubManText.setText(n.getPubMan());

		if (StringUtils.isEmptyString(n.getContent())) {
			baseHolder.contentText.setVisibility(View.GONE);
		} else {
			String content = n.getContent();
			baseHolder.contentText.setVisibility(View.VISIBLE);
			// highlightTags colours #tag# spans, and LinkMovementMethod lets the TextView handle
			// taps on any clickable spans in the text.
			baseHolder.contentText.setText(highlightTags(content));
			baseHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// Every view that uses this adapter as its click listener stores its current row position
		// under tag_first, because recycled views change position and onClick reads it back.
		baseHolder.photo.setTag(R.id.tag_first, position);
		UserUtils.setUserAvatar(activity, n.getPubMemberId(), n.getAvatar(), baseHolder.photo);

		baseHolder.shareView.setTag(R.id.tag_first, position);
		// The share and praise areas also carry their counter TextView under tag_second, so
		// onClick can update the number without rebinding the row.
		baseHolder.shareView.setTag(R.id.tag_second, baseHolder.shareBtn);

		baseHolder.praiseView.setTag(R.id.tag_first, position);
		baseHolder.praiseView.setTag(R.id.tag_second, baseHolder.praiseCountText);
		baseHolder.praiseCountText.setText(n.getPraiseNum());
		// The counter is shown selected only when the post's praised flag is exactly "Y".
		baseHolder.praiseCountText.setSelected("Y".equals(n.getIsPraised()));

		baseHolder.commentView.setTag(R.id.tag_first, position);
		baseHolder.commentCountText.setText(n.getCommentNum());
		switch (itemType) {
		case TYPE_SINGLE_PIC:
			baseHolder.singlePic.setTag(R.id.tag_first, position);
			// 无图日志没有可显示的图片
			if (n.getPic() == null || n.getPic().size() == 0) {
				baseHolder.singlePic.setVisibility(View.GONE);
				break;
			}
			baseHolder.singlePic.setVisibility(View.VISIBLE);
			// The first picture name is put into the imageUrl640Format template to build the full
			// address.
			String url = String.format(CommConstants.imageUrl640Format, n.getPic().get(0));
			// the loading listener stores the loaded uri as the view's tag, so an already shown image is skipped
			if (baseHolder.singlePic.getTag() == null || !baseHolder.singlePic.getTag().toString().equals(url)) {
				// Clearing the tag before a new load keeps a stale URI from matching while the new
				// image is still loading; the listener sets it again once loading finishes.
				baseHolder.singlePic.setTag(null);
				imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, n.getPic().get(0)), baseHolder.singlePic, imageLoadingListener);
			}
			break;
		case TYPE_MULTI_PIC:
			// The grid's adapter is refilled with this post's pictures and the fields its own
			// click passes on, then notified so the grid redraws.
			GridViewAdapter adapter = (GridViewAdapter) (baseHolder.gridArea.getAdapter());
			adapter.setPics(n.getPic());
			adapter.setNewsId(n.getNewsId());
			adapter.setAvatar(n.getAvatar());
			adapter.setPublishTime(n.getPubTimeStr());
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The cast relies on getView having set tag_first on every view that calls this listener.
		final int position = (Integer) v.getTag(R.id.tag_first);
		final MNews news = newsList.get(position);
		Intent intent;
		switch (v.getId()) {
		// Any view whose id matches none of the cases below opens the diary detail screen for the
		// post.
		default:
			intent = new Intent(context, TopicDetailActivity.class);
			intent.putExtra("newsId", news.getNewsId());
			intent.putExtra("contentType", "D");
			intent.putExtra("avatar", news.getAvatar());
			context.startActivity(intent);
			break;
		case R.id.diaryPic:
			if (news.getPic() != null && news.getPic().size() != 0) {
				intent = new Intent(context, GalleryUrlActivity.class);
				// Opens the full-size viewer with the base image URL joined to the first picture
				// name; the size check guards posts without pictures.
				intent.putExtra("remotePath", CommConstants.IMAGE_BASE_URL + news.getPic().get(0));
				context.startActivity(intent);
			}
			break;
		case R.id.diaryShare:
			UMShareUtil.getInstance().showShareBoard(activity, news.toDiaryShareInfo(context), (UMShareUtil.UMShareBoardlistener) null);
			break;
		case R.id.diaryPraise:
			// A post already marked praised only shows a toast; no request is sent and the count
			// stays the same.
			if (news.getIsPraised().equals("Y")) {
				WickToastUtil.customToast(activity, R.string.cannot_cancle_praise);
				break;
			}
			RequestParams rParams = CommParamsCreateUtil.operateNewsParams(news.getNewsId(), Session.getInstance().getMemberId2(), "P");
			// The request runs in the background; its response only triggers the score animation
			// when the return code is "000" and does not change the list.
			HttpUtil.post(CommConstants.operateDiaryUrl, rParams, new CtmJsonHttpRespHandler(context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
					super.onSuccess(statusCode, headers, json);
					MBaseResponse response = new Gson().fromJson(json.toString(), MBaseResponse.class);
					if ("000".equals(response.getReturnCode())) {
						IntegrationModel.showScoreAnimation(TopicDiaryAdapter.this.context, "anim_praise_success", response.getScore());
					}
				}
			});
			// The post and its counter are updated before the server replies. Because the
			// already-praised case returned above, this always adds one, so a count of "12"
			// becomes "13".
			news.setPraiseNum("Y".equals(news.getIsPraised()) ? "" + Integer.valueOf(news.getPraiseNum()) : "" + (Integer.valueOf(news.getPraiseNum()) + 1));
			news.setIsPraised("Y");
			TextView praiseCountText = (TextView) v.getTag(R.id.tag_second);
			praiseCountText.setText(news.getPraiseNum());
			praiseCountText.setSelected("Y".equals(news.getIsPraised()));
			break;
		case R.id.photoIv:
			intent = new Intent(context, PersonalActivity.class);
			intent.putExtra("ownerMemberId", news.getPubMemberId());
			intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
			context.startActivity(intent);
			break;
		case R.id.trushBtn:
			// Asks for confirmation first; only the positive button sends the delete request.
			final MaterialDialog dialog = new MaterialDialog(context);
			dialog.setTitle("\u63d0\u9192")
					.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u7bc7\u65e5\u5fd7\u561b\uff1f")
					.setPositiveButton(R.string.confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The request is signed with the post id and the salt from the current
							// login model.
							RequestParams rParams = CommParamsCreateUtil.newsSignParams(news.getNewsId(), Session.getInstance().getLoginModel().getSalt());
							WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
							HttpUtil.post(CommConstants.deleteDairyUrl, rParams, new CtmJsonHttpRespHandler(context) {
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
									super.onSuccess(statusCode, headers, json);
									MBaseResponse mBaseResponse = new Gson().fromJson(json.toString(), MBaseResponse.class);
									if ("000".equals(mBaseResponse.getReturnCode())) {
										// Removes by the position captured at click time, then
										// refreshes the list so the row disappears.
										newsList.remove(position);
										notifyDataSetChanged();
									}
								}
							});
						}
					}).setNegativeButton(R.string.cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		}
	}

	/**
	 * Render the tags in a string to the spannable string.
	 * 
	 * @param text
	 *            : the text need to render the tag
	 * @return the spannable text with every tag between two '#' highlighted
	 */
	public Spannable highlightTags(String text) {
		// Scans the text for pairs of '#' and colours each pair together with the text between
		// them. For "a#dog#b#cat#" the first pass colours indices 1 to 6 ("#dog#"). The text is
		// then cut to "b#cat#" with lastIndex 6, so the next pair maps back to 7 to 12 ("#cat#").
		int last = text.indexOf("#");
		SpannableString content = SpannableString.valueOf(text);
		int beginIndex = 0, endIndex = 0, lastIndex = 0;
		while (last >= 0) {
			beginIndex = last + 1;
			endIndex = text.indexOf("#", beginIndex);
			// A '#' with no closing partner ends the scan and stays plain; in "#a#b#" only "#a#"
			// is coloured, since the second '#' already closed a pair.
			if (endIndex <= 0) {
				break;
			}
			// An empty pair "##" leaves endIndex equal to beginIndex and is skipped without
			// colour.
			if (endIndex > beginIndex) {
				applyGreenSpan(content, last + lastIndex, lastIndex + endIndex + 1);
			}
			// Cutting off the processed part means indices found later are relative to the cut
			// text, and lastIndex holds the offset that maps them back to the original string.
			text = text.substring(endIndex + 1);
			lastIndex = lastIndex + endIndex + 1;
			last = text.indexOf("#");
		}

		return content;
	}

	/**
	 * Colours the range start to end with the common green colour. The span length equals end
	 * minus start, and SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at start take the colour.
	 */
	public Spannable applyGreenSpan(Spannable content, int start, int end) {
		String text = content.toString();
		String text2 = text.substring(start, end);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.common_green));
		content.setSpan(span, start, start + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return content;
	}

	/**
	 * Grid of picture thumbnails for one post with two or more pictures. Any thumbnail tap opens
	 * the post's detail screen rather than the single picture.
	 */
	class GridViewAdapter extends BaseAdapter implements View.OnClickListener {
		private ArrayList<String> pics = new ArrayList<String>();

		private String newsId, publishTime, avatar;

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return getPicAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String getAvatar() {
			return this.avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getNewsId() {
			return this.newsId;
		}

		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}

		public String getPublishTime() {
			return this.publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public ArrayList<String> getPics() {
			return pics;
		}

		/**
		 * Copies the names into the adapter's own list, so later changes to the post's list do not
		 * show until the next bind; getItemViewType only routes posts with at least two pictures
		 * here.
		 */
		public void setPics(List<String> list) {
			pics.clear();
			pics.addAll(list);
		}

		public String getPicAt(int position) {
			return pics.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiaryImageHolder holder;
			if (convertView == null) {
				holder = new DiaryImageHolder();
				convertView = layoutInflater.inflate(R.layout.imageview_diary, parent, false);
				android.view.ViewGroup.LayoutParams params = convertView.getLayoutParams();
				// Each grid cell is forced to 80 dp high whatever the layout file says.
				params.height = ScreenUtils.dp2px(80.0F);
				convertView.setLayoutParams(params);
				holder.picView = (ImageView) convertView.findViewById(R.id.gridViewItem);
				holder.picView.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (DiaryImageHolder) convertView.getTag();
			}
			String url = pics.get(position);
			holder.picView.setTag(R.id.tag_first, position);
			// Thumbnails use the imageApp184Format template rather than the single-picture
			// template, and no loading listener is passed, so every bind starts a display call.
			imageLoader.displayImage(String.format(CommConstants.imageApp184Format, url), holder.picView);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.gridViewItem) {
				// Unlike the outer adapter's default case, this also passes the publish time to
				// the detail screen.
				Intent intent = new Intent(activity, TopicDetailActivity.class);
				intent.putExtra("newsId", newsId);
				intent.putExtra("contentType", "D");
				intent.putExtra("publishTime", publishTime);
				intent.putExtra("avatar", avatar);
				activity.startActivity(intent);
			}
		}

		class DiaryImageHolder {
			ImageView picView;

		}
	}

}
