/*
 * Binds a list of news items and user diaries to list rows, picking one of six row layouts per
 * item from its position, content type and picture count. getView inflates or reuses a row through
 * getItemViewType, caches its child views in a BaseViewHolder, and stores the row position under
 * R.id.tag_first on each clickable child so that onClick can find the item again. onClick opens
 * profile, share, comment, picture and delete flows, and sends praise and delete requests whose
 * replies update the shared newsList. Diaries with several pictures use a nested GridViewAdapter
 * per row. Comment popups report back through onCommentDismiss, which adjusts the item's comment
 * count.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyGridView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MCommentPrepare;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.view.TopicDiaryActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.view.CommendPopupWindow;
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

/**
 * 新闻列表的数据适配器
 */
public class NewsAdapter extends BaseAdapter implements View.OnClickListener, CommendPopupWindow.CommentCallBack {
	/**
	 * Backing list for every index-based method; getView, onClick and onCommentDismiss all index
	 * into it by row position, so it must not change between a bind and the click that reads it.
	 */
	private List<MNews> newsList = new ArrayList<MNews>();
	private LayoutInflater inflater;
	private Resources resources;
	private Activity activity;
	/**
	 * Shared image loader singleton, used both here and by every GridViewAdapter this adapter
	 * creates.
	 */
	private ImageLoader imageLoader;
	
	/**
	 * 列表形式，默认为N<br>
	 * 为A时，第一条有图的新闻以头条形式显示
	 */
	private String listType = "N";
	
	/**
	 * 是否要显示垃圾箱
	 */
	private boolean deletable;
	
	// //////////////////////////////// 构造方法 start ///////////////////////////////////
	/**
	 * @param activity
	 * @param inflater
	 */
	public NewsAdapter(Activity activity, LayoutInflater inflater) {
		super();
		this.inflater = inflater;
		this.resources = activity.getResources();
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 指定列表形式的构造
	 * @param activity
	 * @param inflater
	 * @param listType
	 */
	public NewsAdapter(Activity activity, LayoutInflater inflater,String listType) {
		this(activity, inflater);
		this.listType = listType;
	}
	
	/**
	 * 指定列表形式及是否显示垃圾箱的构造
	 * 
	 * @param activity
	 * @param inflater
	 * @param listType
	 * @param deletable
	 */
	public NewsAdapter(Activity activity, LayoutInflater inflater,String listType,boolean deletable) {
		this(activity, inflater);
		this.listType = listType;
		this.deletable = deletable;
	}

	// //////////////////////////////// 构造方法 end ///////////////////////////////////

	/**
	 * 获取新闻列表
	 * 
	 * @return
	 */
	public List<MNews> getNewsList() {
		return newsList;
	}

	/**
	 * 设置新闻列表，会直接更换这个列表
	 * 
	 * @param newsList
	 */
	public void setNewsList(List<MNews> newsList) {
		// Replaces the reference rather than copying, so later calls to add, insert or clear
		// change the caller's list directly; notifyDataSetChanged is not called here.
		this.newsList = newsList;
	}
	
	/**
	 * 删除所有的新闻
	 */
	public void clearNews() {
		newsList.clear();
	}
	
	/**
	 * 新增加一条新闻
	 * 
	 * @param news
	 */
	public void addNews(MNews news) {
		newsList.add(news);
	}
	
	/**
	 * 在某个位置，新增一条新闻<br>
	 * 注意！位置超出原数组上限，会出现越界错误
	 * 
	 * @param position
	 * @param news
	 */
	public void insertNews(int position, MNews news) {
		newsList.add(position, news);
	}
	
	/**
	 * 在某个位置，新增一批新闻<br>
	 * 注意！位置超出原数组上限，会出现越界错误
	 * 
	 * @param position
	 * @param list
	 */
	public void insertNewsList(int position, List<MNews> list) {
		newsList.addAll(position, list);
	}
	
	/**
	 * 增加一批新闻，把一个新闻数组插入到已有的新闻数组的最后
	 * 
	 * @param newsList
	 */
	public void addAllNews(List<MNews> newsList) {
		this.newsList.addAll(newsList);
	}
	
	/**
	 * 按对象从列表中移除
	 * 
	 * @param position
	 */
	public void removeNews(android.R.integer position) {
		newsList.remove(position);
	}
	
	/**
	 * 设置搜索的关键词
	 * 
	 * @param keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	private String keyword;
	
	/**
	 * 设置是否要高亮搜索关键词
	 * 
	 * @param highlightEnable
	 *            是否启用高亮搜索关键词，true为是
	 */
	public void setHighlightEnabled(Boolean highlightEnable) {
		this.highlightEnabled = highlightEnable;
	}
	private boolean highlightEnabled = false;
	
	/**
	 * 获取新闻列表的个数
	 */
	public int getCount() {
		// The row count equals the list size, and with listType "A" the first item may become the
		// headline row.
		return newsList.size();
	}

	/**
	 * 根据下标来提取新闻
	 */
	public MNews getNews(int position) {
		return newsList.get(position);
	}

	/**
	 * 根据下标来提取新闻
	 */
	public Object getItem(int position) {
		return getNews(position);
	}

	/**
	 * 以下标作为id
	 */
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever an item is inserted or removed
		// before it.
		return (long)position;
	}

	/**
	 * 根据布局种类生成或复用列表项
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		// The holder only has the fields its layout type needs; reuse works because the ListView
		// returns a convertView of the same view type, as reported by getItemViewType and
		// getViewTypeCount.
		BaseViewHolder baseViewHolder;
		int type = getItemViewType(position);
		// A new row is inflated and its holder filled only when there is no view to reuse;
		// listeners are attached once here, and per-item data travels through tags set in the
		// binding half below.
		if (view == null) {
			baseViewHolder = new BaseViewHolder();
			// Type 0 is the headline row: a single large picture and a title, with no time,
			// publisher or counters.
			if (type == 0) {
				view = inflater.inflate(R.layout.layout_news_headline_head, null);
				baseViewHolder.pic0 = (ImageView) view.findViewById(R.id.newsPic0);
				baseViewHolder.headTitleView = (TextView) view.findViewById(R.id.headTitle);
			} else {
				// Types 4 and 5 are diaries, which share avatar, share, praise, comment and trash
				// controls; types 1 to 3 are news items.
				if (type > 3) {
					switch(type) {
						case 4:
							// 无图或单图日志
							view = inflater.inflate(R.layout.layout_diary_one_item, null);
							baseViewHolder.diaryPicView = (ImageView) view.findViewById(R.id.diaryPic);
							baseViewHolder.diaryPicView.setOnClickListener(this);
							break;
						case 5:
							// 多图日志
							view = inflater.inflate(R.layout.layout_diary_unsteady_item, null);
							baseViewHolder.picGrid = (MyGridView) view.findViewById(R.id.unsteadyArea);
							// Each multi-picture row owns one GridViewAdapter for its whole
							// lifetime; binding only swaps that adapter's data.
							GridViewAdapter adapter = new GridViewAdapter();
							baseViewHolder.picGrid.setAdapter(adapter);
							break;
					}
					// These lookups run after the switch because both diary layouts provide the
					// same view ids.
					baseViewHolder.contentView = (TextView) view.findViewById(R.id.contentTv);
					baseViewHolder.avatarView = (ImageView) view.findViewById(R.id.photoIv);
					baseViewHolder.avatarView.setOnClickListener(this);
					baseViewHolder.shareBtnView = (TextView) view.findViewById(R.id.diaryShareBtn);
					baseViewHolder.shareLayout = view.findViewById(R.id.diaryShare);
					baseViewHolder.shareLayout.setOnClickListener(this);
					baseViewHolder.praiseCountBtnView = (TextView) view.findViewById(R.id.diaryPraiseCountsBtn);
					baseViewHolder.praiseLayout = view.findViewById(R.id.diaryPraise);
					baseViewHolder.praiseLayout.setOnClickListener(this);
					baseViewHolder.commentCountBtnView = (TextView) view.findViewById(R.id.diaryCommentCountsBtn);
					baseViewHolder.commentLayout = view.findViewById(R.id.diaryComment);
					baseViewHolder.commentLayout.setOnClickListener(this);
					// The trash button always gets a listener, but it only works when deletable is
					// true, because only then is its position tag set in binding.
					baseViewHolder.trashBtn = (ImageView)view.findViewById(R.id.trushBtn);
					baseViewHolder.trashBtn.setOnClickListener(this);
				} else {
					// News layouts differ only in picture slots; type 3 has no abstract view, so
					// abstractView stays null for that type.
					switch(type) {
						case 1:
							// 无图新闻
							view = inflater.inflate(R.layout.layout_news_no_item, null);
							baseViewHolder.abstractView = (TextView) view.findViewById(R.id.userAbstractTv);
							break;
						case 2:
							// 单图新闻
							view = inflater.inflate(R.layout.layout_news_one_item, null);
							baseViewHolder.abstractView = (TextView) view.findViewById(R.id.userAbstractTv);
							baseViewHolder.pic0 = (ImageView) view.findViewById(R.id.newsPic0);
							break;
						case 3:
							// 三图新闻
							view = inflater.inflate(R.layout.layout_news_triple_item, null);
							baseViewHolder.pic0 = (ImageView) view.findViewById(R.id.newsPic0);
							baseViewHolder.pic1 = (ImageView) view.findViewById(R.id.newsPic1);
							baseViewHolder.pic2 = (ImageView) view.findViewById(R.id.newsPic2);
							break;
					}
					// Heading, counters and hot badge are common to all three news layouts and are
					// found after the layout is chosen.
					baseViewHolder.headingView = (TextView) view.findViewById(R.id.headingTv);
					baseViewHolder.commentCountView = (TextView) view.findViewById(R.id.commentCountsTv);
					baseViewHolder.readCountView = (TextView) view.findViewById(R.id.readCountsTv);
					baseViewHolder.hotCornerView = (ImageView) view.findViewById(R.id.hotConner);
				}
				// Time and publisher exist in every layout except the headline, so they are looked
				// up for types 1 to 5.
				baseViewHolder.timeView = (TextView) view.findViewById(R.id.timeTv);
				baseViewHolder.pubManView = (TextView) view.findViewById(R.id.pubManTv);
			}
			// The holder is stored as the view's untagged tag; picture views use their own
			// untagged tag for the last loaded URL instead.
			view.setTag(baseViewHolder);
		} else
			baseViewHolder = (BaseViewHolder) view.getTag();
		// Binding below runs for both new and reused rows, so every field it touches must be set
		// or reset here to clear what a previous item left.
		MNews news = newsList.get(position);
		// getItemViewType returns type 0 only when the first item has at least one picture, so
		// get(0) here cannot go out of range.
		if (type == 0) {
				imageLoader.displayImage(String.format(CommConstants.commImageApp640Format, news.getPic().get(0)), baseViewHolder.pic0);
				baseViewHolder.headTitleView.setText(news.getTitle());
				// With highlighting on, the plain title set just above is replaced by HTML built
				// from the title and the current keyword; the same overwrite pattern is used for
				// the heading and abstracts below.
				if (highlightEnabled)
					baseViewHolder.headTitleView.setText(Html.fromHtml(Utility.replceToMyNeedNews(news.getTitle(), keyword)));
		} else {
			baseViewHolder.timeView.setText(news.getPubTimeStr());
			baseViewHolder.pubManView.setText(news.getPubMan());
			if(type>3){
				// Empty content hides the text view so the row closes up; otherwise the text is
				// shown again, because a reused row may have hidden it.
				if(StringUtils.isEmptyString(news.getContent())){
					baseViewHolder.contentView.setVisibility(View.GONE);
				}else{
					String content = news.getContent();
					baseViewHolder.contentView.setVisibility(View.VISIBLE);
					// makeTopicLinks turns each #topic# pair into a clickable, coloured span, and
					// LinkMovementMethod on the next line is what makes those ClickableSpans
					// respond to taps.
					baseViewHolder.contentView.setText(makeTopicLinks(content));
					baseViewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Every clickable view gets this row's position under tag_first, which onClick
				// reads back to find the item.
				baseViewHolder.avatarView.setTag(R.id.tag_first, position);
				UserUtils.setUserAvatar(activity, news.getPubMemberId(), news.getAvatar(), baseViewHolder.avatarView);
				baseViewHolder.shareLayout.setTag(R.id.tag_first, position);
				// Share and praise layouts also carry their counter text view under tag_second, so
				// the click handler can update that text without looking up the row.
				baseViewHolder.shareLayout.setTag(R.id.tag_second, baseViewHolder.shareBtnView);
				baseViewHolder.praiseLayout.setTag(R.id.tag_first, position);
				baseViewHolder.praiseLayout.setTag(R.id.tag_second, baseViewHolder.praiseCountBtnView);
				baseViewHolder.praiseCountBtnView.setText(news.getPraiseNum());
				// The praise counter is shown as selected only when the item's praised flag is
				// exactly "Y".
				baseViewHolder.praiseCountBtnView.setSelected("Y".equals(news.getIsPraised()));
				baseViewHolder.commentLayout.setTag(R.id.tag_first, position);
				baseViewHolder.commentCountBtnView.setText(news.getCommentNum());
				// The trash position tag is set only when deletable, and otherwise the button is
				// hidden, so onClick never sees it without a tag.
				if (deletable){
					baseViewHolder.trashBtn.setTag(R.id.tag_first, position);
					baseViewHolder.trashBtn.setVisibility(View.VISIBLE);
				}else{
					baseViewHolder.trashBtn.setVisibility(View.GONE);
				}
				switch (type) {
				case 4:
					// Type 4 covers diaries with zero or one picture; with none, the picture view
					// is hidden and the rest of this case is skipped.
					baseViewHolder.diaryPicView.setTag(R.id.tag_first, position);
					// 无图日志没有可显示的图片
					if (news.getPic() == null || news.getPic().size() == 0) {
						baseViewHolder.diaryPicView.setVisibility(View.GONE);
						break;
					}
					baseViewHolder.diaryPicView.setVisibility(View.VISIBLE);
					
					// The URL built here is the same string passed to displayImage below, so it
					// can match the URL that imageLoadListener stores on the view once loading is
					// complete.
					String imgUrl = String.format(CommConstants.imageUrl640Format, news.getPic().get(0));
					// The picture is reloaded only when the view's last loaded URL differs from
					// this one, which avoids reloading when an unchanged row is bound again.
					if(baseViewHolder.diaryPicView.getTag()==null || !baseViewHolder.diaryPicView.getTag().toString().equals(imgUrl)){
						// The single diary picture is sized to a square as wide as the screen.
						baseViewHolder.diaryPicView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW(), ScreenUtils.getScreenW()));
						// Clearing the tag first means an interrupted load leaves no stale URL
						// that would later skip a needed reload.
						baseViewHolder.diaryPicView.setTag(null);
						imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, news.getPic().get(0)), baseViewHolder.diaryPicView,imageLoadListener);
					}
					break;
				case 5:
					// The grid height follows the picture count: with a 1080-pixel screen and 5
					// pictures, (5-1)/3 is 1, so the height is 1080/(3-1) = 540; with 2 or 3
					// pictures it is 1080/3 = 360.
					GridViewAdapter adapter = (GridViewAdapter) baseViewHolder.picGrid.getAdapter();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.height = ScreenUtils.getScreenW()/(3-(news.getPic().size()-1)/3);
					baseViewHolder.picGrid.setLayoutParams(lp);
					// The grid adapter gets this diary's pictures and its id, avatar and time,
					// because any cell click opens the diary's detail screen with those values.
					adapter.setPicUrls(news.getPic());
					adapter.setNewsId(news.getNewsId());
					adapter.setAvatar(news.getAvatar());
					adapter.setPublishTime(news.getPubTimeStr());
					adapter.notifyDataSetChanged();
					break;
				}
			}else{
				// Read and comment counts are shown after a localized label taken from string
				// resources.
				baseViewHolder.readCountView.setText(resources.getString(R.string.read) + news.getReadNum());
				baseViewHolder.headingView.setText(news.getTitle());
				if (highlightEnabled)
					baseViewHolder.headingView.setText(Html.fromHtml(Utility.replceToMyNeedNews(news.getTitle(), keyword)));
				baseViewHolder.commentCountView.setText(resources.getString(R.string.comment) + news.getCommentNum());
				// The hot badge is shown only when the hot flag is exactly "Y", and it is hidden
				// again on reuse otherwise.
				baseViewHolder.hotCornerView.setVisibility(("Y".equals(news.getIsHot()) ? View.VISIBLE : View.GONE));
				switch (type) {
					case 1:
						baseViewHolder.abstractView.setText(news.getNewsAbstract());
						if (highlightEnabled){
							baseViewHolder.abstractView.setText(Html.fromHtml(Utility.replceToMyNeedNews(news.getNewsAbstract(), keyword)));
						}
						break;
					case 2:
						baseViewHolder.abstractView.setText(news.getNewsAbstract());
						if (highlightEnabled){
							baseViewHolder.abstractView.setText(Html.fromHtml(Utility.replceToMyNeedNews(news.getNewsAbstract(), keyword)));
						}
						// Type 2 means one or two pictures, so index 0 exists; only the first
						// picture is shown.
						String picUrl = CommConstants.commImageBaseUrl + news.getPic().get(0);
						// picUrl is the same string passed to displayImage and can match the tag
						// stored on load.
						if(baseViewHolder.pic0.getTag()==null || !baseViewHolder.pic0.getTag().toString().equals(picUrl)){
							baseViewHolder.pic0.setTag(null);
							imageLoader.displayImage(CommConstants.commImageBaseUrl + news.getPic().get(0), baseViewHolder.pic0,imageLoadListener);
						}
						break;
					case 3:
						// Type 3 guarantees at least three pictures; any beyond the third are not
						// shown. Each slot is compared with its own stored URL and reloaded on its
						// own.
						String picUrl0 = CommConstants.commImageBaseUrl + news.getPic().get(0);
						String picUrl1 = CommConstants.commImageBaseUrl + news.getPic().get(1);
						String picUrl2 = CommConstants.commImageBaseUrl + news.getPic().get(2);
						if(baseViewHolder.pic0.getTag()==null || !baseViewHolder.pic0.getTag().toString().equals(picUrl0)){
							String url = baseViewHolder.pic0.getTag()==null?null:baseViewHolder.pic0.getTag().toString();
							baseViewHolder.pic0.setTag(null);
							imageLoader.displayImage(CommConstants.commImageBaseUrl + news.getPic().get(0), baseViewHolder.pic0,imageLoadListener);
						}
						if(baseViewHolder.pic1.getTag()==null || !baseViewHolder.pic1.getTag().toString().equals(picUrl1)){
							String url = baseViewHolder.pic1.getTag()==null?null:baseViewHolder.pic1.getTag().toString();
							baseViewHolder.pic1.setTag(null);
							imageLoader.displayImage(CommConstants.commImageBaseUrl + news.getPic().get(1), baseViewHolder.pic1,imageLoadListener);
						}
						if(baseViewHolder.pic2.getTag()==null || !baseViewHolder.pic2.getTag().toString().equals(picUrl2)){
							String url = baseViewHolder.pic2.getTag()==null?null:baseViewHolder.pic2.getTag().toString();
							baseViewHolder.pic2.setTag(null);
							imageLoader.displayImage(CommConstants.commImageBaseUrl + news.getPic().get(2), baseViewHolder.pic2,imageLoadListener);
						}
						break;
				}
			}
		}
		return view;
	}
	
	/**
	 * Shared by every picture load that needs the skip-if-same-URL check; only completion does
	 * anything, so a failed or cancelled load leaves the tag null and the next bind tries again.
	 */
	public ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		// The URI given here is the string that was passed to displayImage.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// 记下已加载的地址，避免重复加载
			view.setTag(imageUri);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};

	/**
	 * 生成topic Spannable
	 * @param text
	 * @return
	 */
	public Spannable makeTopicLinks(String text) {
		// Scans for pairs of '#' and marks each pair, hashes included, as a topic. For "a #cat# b
		// #dog#" the first pass marks 2..7 ("#cat#"), then cuts the text to " b #dog#" with offset
		// 7; the second pass finds 3 and 7 and marks 10..15 ("#dog#").
		int topicIndex = text.indexOf("#");
		Spannable span = SpannableString.valueOf(text);
		int offset = 0;
		// text keeps shrinking while offset counts the removed characters, so offset plus a local
		// index is always a position in the original span.
		while(topicIndex >= 0){
			int lastIndex = text.indexOf("#", topicIndex + 1); //当前topic获取
			// A lone trailing '#' with no closing '#' ends the scan; lastIndex is never 0 here
			// because the search starts after topicIndex.
			if(lastIndex <= 0) {
				break ;
			}else {
				// Two adjacent hashes ("##") enclose no topic, so no span is added, but both are
				// consumed.
				if(lastIndex > topicIndex + 1) {
					// 自定义 ClickSpan
					applyTopicSpan(span, offset+topicIndex, offset + lastIndex + 1);
				}
			}
			// Scanning restarts after the closing '#', so a closing hash is never reused as the
			// opening hash of the next topic.
			text = text.substring(lastIndex + 1);//截取后面未被#分割部分
			offset = offset + lastIndex + 1;
			topicIndex = text.indexOf("#");//获取下一个topic#
		}
		return span;
	}
	
	/**
	 * 给话题文字加上点击跳转和颜色
	 */
	public Spannable applyTopicSpan(Spannable span, int start, final int end) {
		// The topic name includes both hashes, because end is one past the closing '#', and that
		// exact text is what TopicDiaryActivity receives as "topic_name".
		final String topicName = span.toString().substring(start, end);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View arg0) {
				Intent topicDiaryIntent = new Intent(activity, TopicDiaryActivity.class);
				topicDiaryIntent.putExtra("topic_name", topicName);
				activity.startActivity(topicDiaryIntent);
			}
		};
		// The click span is exclusive at both ends, while the colour span is inclusive at the
		// start; both cover exactly the topic text.
		span.setSpan(clickableSpan, start, start + topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_green))
				, start, start + topicName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	// 布局种类共6种
	public int getViewTypeCount() {
		// Matches the six values getItemViewType can return, 0 through 5, so the ListView keeps a
		// separate pool of reusable rows for each layout.
		return 6;
	}

	// 返回某项的布局种类
	@Override
	public int getItemViewType(int position) {
		// Rules in order: headline first, then diaries by picture count, then news by picture
		// count.
		MNews news = newsList.get(position);
		
		// Only position 0 in an "A" list can be a headline, and only if it has a picture;
		// otherwise it falls through to the normal rules.
		if (position == 0 && "A".equals(listType)&&news.getPic().size()> 0) {
			return 0;
		} else if ("D".equals(news.getContentType())){
			List<String> pics = news.getPic();
			if (pics == null || pics.size() == 0 || news.getPic().size() == 1) {
				return 4;
			} else  {
				return 5;
			}
		} else {
			// For news, 0 pictures gives type 1, 1 or 2 give type 2 and 3 or more give type 3, so
			// each type's picture indexes in getView stay in range.
			int picCount = news.getPic().size();
			
			if (picCount == 0)
				return 1;
			else if (picCount > 0 && picCount < 3)
				return 2;
			else
				return 3;
		}
	}

	@Override
	public void onClick(View view) {
		// Every view that has this listener gets tag_first set during binding, except the trash
		// button, which is reachable only when deletable is true.
		final int position = (Integer) view.getTag(R.id.tag_first);
		final MNews news = newsList.get(position);
		switch (view.getId()){
			// The avatar opens the publisher's personal page, passing the current session member
			// as the visitor.
			case R.id.photoIv:
				Intent intentPersonal = new Intent(activity, PersonalActivity.class);
				intentPersonal.putExtra("ownerMemberId", news.getPubMemberId());
				intentPersonal.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
				activity.startActivity(intentPersonal);
				break;
			case R.id.diaryShare:
				TextView sharedBtnView = (TextView) view.getTag(R.id.tag_second);
				UMShareUtil.UMShareBoardlistener listener = null;
				// Shows the share board with share data built from the diary; no board listener is
				// passed.
				UMShareUtil.getInstance().showShareBoard(activity, news.toDiaryShareInfo(activity), listener);
				break;
			case R.id.diaryPraise:
				// A praise cannot be taken back, so an already praised item only shows a toast;
				// the return also ends the switch without reaching the next case.
				if (news.getIsPraised().equals("Y")) {
					WickToastUtil.customToast(activity, R.string.cannot_cancle_praise);
					return;
				} else {
					// The praise is sent as operation "P" for this item and the current member; on
					// return code "000" the reply's score is animated and a success toast shown.
					RequestParams params = CommParamsCreateUtil.operateNewsParams(news.getNewsId(), Session.getInstance().getMemberId2(), "P");
					HttpUtil.post(CommConstants.operateDiaryUrl, params, new CtmJsonHttpRespHandler(activity) {
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							MBaseResponse baseResponse = new Gson().fromJson(response.toString(), MBaseResponse.class);
							if ("000".equals(baseResponse.getReturnCode())) {
								IntegrationModel.showScoreAnimation(activity, "anim_praise_success", baseResponse.getScore());
								WickToastUtil.customToast(activity, R.string.praise_success);
							}
						}
					});
					// The count is raised by one and the flag set to "Y" right away, before the
					// server replies; for example "7" becomes "8". Integer.valueOf throws if the
					// stored count is not numeric.
					news.setPraiseNum("Y".equals(news.getIsPraised()) ? (Integer.valueOf(news.getPraiseNum())) + "" : (Integer.valueOf(news.getPraiseNum()) + 1) + "");
					news.setIsPraised("Y");
					// The counter view comes from tag_second, so the new count and selected state
					// show without rebinding the whole list.
					TextView txtDiaryPraiseCount = (TextView) view.getTag(R.id.tag_second);
					txtDiaryPraiseCount.setText(news.getPraiseNum());
					txtDiaryPraiseCount.setSelected("Y".equals(news.getIsPraised()));
					return ;
				}
			case R.id.diaryComment:
				// Sets the content id, owner and the three comment endpoints that the comment
				// popup needs.
				MCommentPrepare mCommentPrepare = new MCommentPrepare();
				mCommentPrepare.setContentId(news.getNewsId());
				mCommentPrepare.setOwnMemberId(news.getPubMemberId());
				mCommentPrepare.setLoadCommentUrl(CommConstants.dairyCommentsUrl);
				mCommentPrepare.setCommentUrl(CommConstants.replyUrl);
				mCommentPrepare.setLoadMoreCommentUrl(CommConstants.moreCommentsUrl);
				// The position is passed as the popup's group id and comes back in
				// onCommentDismiss, with this adapter as the callback.
				new CommendPopupWindow(activity, mCommentPrepare, this, position).showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.diaryPic:
				// Opens the first picture full-size using the base image URL; a diary with no
				// pictures does nothing.
				if((news.getPic()!= null &&  news.getPic().size()!=0)){
					Intent intentDairy = new Intent(activity,GalleryUrlActivity.class);
					intentDairy.putExtra("remotePath", CommConstants.IMAGE_BASE_URL+news.getPic().get(0));
					activity.startActivity(intentDairy);
					activity.overridePendingTransition(R.anim.in_from_right, 0);
				}
				break;
			case R.id.trushBtn:{
				// Deleting needs the user to confirm in a dialog; cancelling only closes it.
				final MaterialDialog dialog = new MaterialDialog(activity);
				dialog.setTitle("提醒").setMessage("确定要删除这篇日志嘛？").setPositiveButton(R.string.confirm , new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// The delete request is signed from the diary id and the logged-in
						// session's salt, so a login model must exist at this point.
						RequestParams params = CommParamsCreateUtil.newsSignParams(news.getNewsId(), Session.getInstance().getLoginModel().getSalt());
						WaitingDialogUtil.createAndShowWaitingDialog(activity, R.string.wait_please);
						// The waiting dialog is shown just before the request; the list changes
						// only on return code "000".
						HttpUtil.post(CommConstants.deleteDairyUrl, params, new CtmJsonHttpRespHandler(activity) {
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								MBaseResponse baseResponse = new Gson().fromJson(response.toString(), MBaseResponse.class);
								if ("000".equals(baseResponse.getReturnCode())) {
									// Removes the item by the position captured when the trash
									// button was tapped, then redraws the list.
									newsList.remove(position);
									notifyDataSetChanged();
								}
							}
						});
					}
				}).setNegativeButton(R.string.cancel ,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;}
	}
}

	@Override
	public void onCommentDismiss(int groupId,int commentDiff) {
		// groupId is the row position given to CommendPopupWindow in onClick; commentDiff is added
		// to the stored count, so "12" with a diff of 2 becomes "14".
		MNews news = newsList.get(groupId);
		// The comment count is stored as a string and parsed here; a non-numeric value makes
		// Integer.valueOf throw.
		news.setCommentNum(""+(Integer.valueOf(news.getCommentNum())+commentDiff));
			notifyDataSetChanged();
	}
	
	
	/**
	 * Caches a row's child views; which fields are non-null depends on the layout type the row was
	 * inflated for.
	 */
	private class  BaseViewHolder{
		ImageView avatarView;
		ImageView trashBtn;
		ImageView pic0,pic1,pic2,diaryPicView,hotCornerView;
		MyGridView picGrid;
		View shareLayout;
		View praiseLayout;
		View commentLayout;
		TextView timeView,pubManView;
		TextView shareBtnView;
		TextView praiseCountBtnView;
		TextView headTitleView;
		TextView commentCountBtnView;
		TextView contentView;
		TextView commentCountView;
		TextView readCountView;
		TextView headingView;
		TextView abstractView;
	}
	
	 /**
	  * Shows a diary's pictures as a grid of square cells, each opening the diary's detail screen;
	  * it is an inner class so it can use the outer inflater, imageLoader and activity.
	  */
	 class GridViewAdapter extends BaseAdapter implements View.OnClickListener{
        /**
         * Its own list, filled by copying in setPicUrls, so later changes to the news item's
         * picture list do not affect the grid until it is bound again.
         */
        private ArrayList<String> picUrls = new ArrayList<String>();
        private String newsId;
        private String avatar;
        private String publishTime;


        public String getAvatar() {
        	return avatar;
        }
        
        public void setAvatar(String avatar) {
        	this.avatar = avatar;
        }
        
        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }
        
        public String getPublishTime() {
        	return publishTime;
        }
        
        public void setPublishTime(String publishTime) {
        	this.publishTime = publishTime;
        }
        
        public GridViewAdapter() {
        }

        @Override
        public int getCount() {
            return picUrls.size();
        }

        public ArrayList<String> getPicUrls(){
            return picUrls;
        }

        /**
         * Clears and then copies, so a reused grid never keeps pictures from the previous diary;
         * the caller must call notifyDataSetChanged afterwards, as getView does.
         */
        public void setPicUrls(List<String> urls){
            picUrls.clear();
            picUrls.addAll(urls);
        }

        @Override
        public Object getItem(int position) {
           return getPicUrl(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getPicUrl(int position){
        	return picUrls.get(position);
        }

        @SuppressWarnings("unused")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiaryImageHolder holder;
            View returnView;
			
            // New cells are inflated with the grid as parent, without attaching, so
            // getLayoutParams returns params whose size can be set.
            if(convertView == null) {
                holder = new DiaryImageHolder();
                returnView = inflater.inflate(R.layout.imageview_diary, parent, false);
                ViewGroup.LayoutParams lp = returnView.getLayoutParams();
    			// Three cells share the screen width less 6 pixels of spacing; on a 1080-pixel
    			// screen each cell is 358 pixels square.
    			lp.height =  (ScreenUtils.getScreenW()-6) / 3;
    			lp.width = (ScreenUtils.getScreenW()-6) / 3;
    			returnView.setLayoutParams(lp);
                holder.picView = (ImageView) returnView.findViewById(R.id.gridViewItem);
                holder.picView.setOnClickListener(this);
                returnView.setTag(holder);
            } else {
            	returnView = convertView;
                holder = (DiaryImageHolder) returnView.getTag();
            }

            // The picture is reloaded on every bind, with no URL check unlike the outer rows,
            // using the 184-size image format.
            String picUrl = picUrls.get(position);
            holder.picView.setTag(R.id.tag_first, position);
            imageLoader.displayImage(String.format(
                    CommConstants.imageApp184Format,
                    picUrl), holder.picView);

            return returnView;
        }

        @Override
        public void onClick(View view) {
            // Every cell opens the same detail screen with the diary's id, content type "D",
            // publish time and avatar, whichever picture was tapped.
            switch(view.getId()) {
                case R.id.gridViewItem:
                    Intent intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("contentType", "D");
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("avatar", avatar);
                    activity.startActivity(intent);
                    break;
            }
        }

        private ArrayList<String> buildPicUrls(ArrayList<String> originPicUrls){
            ArrayList<String> newPicUrls = new ArrayList<String>();

            for(int i = 0; i < originPicUrls.size(); i ++) {
                newPicUrls.add(CommConstants.IMAGE_BASE_URL + originPicUrls.get(i));
            }
            return newPicUrls;
        }

        /**
         * Holds the one image view in each grid cell.
         */
        class DiaryImageHolder{
            ImageView picView;
        }
    }
}
