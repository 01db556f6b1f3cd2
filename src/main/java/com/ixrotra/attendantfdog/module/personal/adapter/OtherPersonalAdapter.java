/*
 * Fills a RecyclerView that has a header with one of four row kinds, chosen by listType:
 * full-width short-video cards, full-width story rows, half-width diary tiles, and half-width
 * tiles made of an optional live item followed by related videos. The caller sets listType and the
 * matching list or live detail; getViewType returns listType for every position, so all rows in
 * one list share a kind. getCount and bindItemView read their data by that same listType, while
 * ViewHolder inflates the views and wires the click handlers for each kind. PraiseAdapter fills
 * each video card's grid of member avatars and caps it at seven cells.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.view.MyGridView;
import com.ecloud.pulltozoomview.demo.recyclerview.RecyclerViewHeaderAdapter;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.bean.MStoryModel;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.widget.view.WordWrapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OtherPersonalAdapter extends RecyclerViewHeaderAdapter {

	/**
	 * These values are the expected contents of listType, and they double as view types, so one
	 * constant picks the data list, the layout and the holder fields.
	 */
	private static final int VIEW_TYPE_VIDEO = 2;
	private static final int VIEW_TYPE_STORY = 3;
	private static final int VIEW_TYPE_LIVE  = 4;
	private static final int VIEW_TYPE_DIARY = 5;

	/**
	 * The grid never shows more than this many cells. When there are more members, the last cell
	 * becomes a "more" icon, so only six avatars appear.
	 */
	private static final int PRAISE_DISPLAY_LIMIT = 7;


	private Context context;
	private List<MShortVideoModel> videoList = new ArrayList<>();
	private List<MStoryModel>      storyList = new ArrayList<>();
	private List<MShortVideoModel> relatedVideoList = new ArrayList<>();
	private List<MNews>            newsList  = new ArrayList<>();
	/**
	 * When non-null, this takes the first row in live mode and shifts every related video one row
	 * down.
	 */
	private MLiveDetailModel       liveDetail;

	private ImageLoaderHelper imageLoader = ImageLoaderHelper.getInstance();
	/**
	 * Selects which list getCount and bindItemView read. getViewType also returns it as the view
	 * type for every position.
	 */
	private int listType;

	public OtherPersonalAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	@SuppressLint({"SetTextI18n", "DefaultLocale"})
	public void onBindView(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateContentView builds only this adapter's ViewHolder.
		bindItemView((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public List<MShortVideoModel> getRelatedVideoList() {
		return relatedVideoList;
	}

	public void setRelatedVideoList(List<MShortVideoModel> relatedVideoList) {
		this.relatedVideoList = relatedVideoList;
	}

	public MLiveDetailModel getLiveDetail() {
		return liveDetail;
	}

	public void setLiveDetail(MLiveDetailModel liveDetail) {
		this.liveDetail = liveDetail;
	}

	public List<MStoryModel> getStoryList() {
		return storyList;
	}

	public void setStoryList(List<MStoryModel> list) {
		this.storyList = list;
	}

	public List<MShortVideoModel> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<MShortVideoModel> videoList) {
		this.videoList = videoList;
	}

	public List<MNews> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<MNews> newsList) {
		this.newsList = newsList;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	public int getViewType(int position) {
		// Every position gets the same type, so one adapter instance shows a single row kind at a
		// time.
		return listType;
	}

	@Override
	public int getCount() {
		if (listType == VIEW_TYPE_VIDEO) {
			return videoList.size();
		} else if (listType == VIEW_TYPE_LIVE) {
			// For example, three related videos plus a live detail give 4 rows; without the live
			// detail they give 3. Any listType not matched above falls through to the story list.
			return relatedVideoList.size() + (liveDetail == null ? 0 : 1);
		} else if (listType == VIEW_TYPE_DIARY) {
			return newsList.size();
		} else {
			return storyList.size();
		}
	}

	/**
	 * The layout follows viewType, and any value other than video, live or diary gets the story
	 * layout. The holder receives the same viewType so that it looks up the matching view ids.
	 */
	public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View rowView;
		if (viewType == VIEW_TYPE_VIDEO) {
			rowView = LayoutInflater.from(context).inflate(R.layout.row_video_detail_item, parent, false);
		} else if (viewType == VIEW_TYPE_LIVE) {
			rowView = LayoutInflater.from(context).inflate(R.layout.row_live_item, parent, false);
		} else if (viewType == VIEW_TYPE_DIARY) {
			rowView = LayoutInflater.from(context).inflate(R.layout.row_dairy_item, parent, false);
		} else {
			rowView = LayoutInflater.from(context).inflate(R.layout.row_story_item, parent, false);
		}
		ViewHolder holder = new ViewHolder(rowView, viewType);
		return holder;
	}

	@SuppressLint({"SetTextI18n", "DefaultLocale"})
	public void bindItemView(final ViewHolder holder, int position) {
		if (listType == VIEW_TYPE_VIDEO) {
			final MShortVideoModel model = videoList.get(position);

			final List<MTopicModel> topicList = model.getTopicList();
			// Recycled holders still carry the previous item's topic chips, and without clearing
			// them the chips would pile up.
			holder.topicsView.removeAllViews();
			if (topicList != null) {
				for (final MTopicModel topic : topicList) {
					View view = View.inflate(context, R.layout.layout_video_topic_view, null);
					TextView name = (TextView) view.findViewById(R.id.name);
					name.setTextSize(13);
					name.setText(topic.getTopic());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, STopicDetailActivity.class);
							intent.putExtra("id", topic.getId());
							context.startActivity(intent);
						}
					});
					holder.topicsView.addView(view);
				}
			}
			// Makes the cover a square as wide as the screen.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtils.getScreenW(), ScreenUtils.getScreenW());
			holder.coverImage.setLayoutParams(param);
			imageLoader.displayImageWithDefaults(model.getThumbnail(), holder.coverImage);
			if (model.isPraised()) {
				holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_praised_voide));
			} else {
				holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_praise_video));
			}
			holder.titleText.setText(model.getContent());
			holder.timeText.setText(model.getDate());
			holder.praiseCountText.setText(String.valueOf(model.getPraiseCount()));
			// A count of zero shows the text label instead of the digit 0.
			if (model.getCommentCount() == 0) {
				holder.commentCountText.setText("评论");
			} else {
				holder.commentCountText.setText(String.valueOf(model.getCommentCount()));
			}
			// A null praise list is replaced by an empty one, so a recycled card does not keep the
			// previous item's avatars.
			if (model.getPraiseList() != null) {
				holder.praiseAdapter.setMemberList(model.getPraiseList());
				holder.praiseAdapter.notifyDataSetChanged();
			} else {
				holder.praiseAdapter.setMemberList(new ArrayList<MMemberModel>());
				holder.praiseAdapter.notifyDataSetChanged();
			}
		} else if (listType == VIEW_TYPE_STORY) {
			MStoryModel model = storyList.get(position);

			// Only the first story row shows the divider line.
			if (position == 0) {
				holder.dividerLine.setVisibility(View.VISIBLE);
			} else {
				holder.dividerLine.setVisibility(View.GONE);
			}
			// Story pictures are relative paths joined to commImageBaseUrl, while video thumbnails
			// are used as given.
			imageLoader.displayImageWithDefaults(CommConstants.commImageBaseUrl + model.getPic(), holder.coverImage);
			holder.titleText.setText(model.getTitle());
			holder.timeText.setText(model.getDateDesc());
			holder.readLikeText.setText("阅读："+String.valueOf(model.getReadCount())+"    喜欢："+String.valueOf(model.getLikeCount()));
		} else if (listType == VIEW_TYPE_DIARY) {
			MNews model = newsList.get(position);
			// Only the first picture is used as the cover, so each diary entry is expected to
			// carry at least one picture. The count text shows how many pictures there are in
			// total.
			imageLoader.displayImageWithDefaults(String.format(CommConstants.imageApp184Format, model.getPic().get(0)), holder.coverImage);
			holder.countText.setText(String.valueOf(model.getPic().size()));
		} else {
			// The live item, when present, always sits in the first row. It hides the type, count
			// and praise labels and shows the shade and live area instead. Its thumbnail is
			// prefixed with IMAGE_BASE_URL.
			if (position == 0 && liveDetail != null) {
				holder.typeText.setVisibility(View.GONE);
				holder.countText.setVisibility(View.GONE);
				holder.shadeImage.setVisibility(View.VISIBLE);
				holder.liveArea.setVisibility(View.VISIBLE);
				holder.praiseText.setVisibility(View.GONE);
				imageLoader.displayImageWithDefaults(CommConstants.IMAGE_BASE_URL+liveDetail.getThumbnail(), holder.coverImage);
			} else {
				// Removes the live row's offset. With a live detail, position 1 maps to
				// relatedVideoList index 0; without one, position 0 does.
				MShortVideoModel model = relatedVideoList.get(position - (liveDetail == null ? 0 : 1));
				holder.typeText.setVisibility(View.VISIBLE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.shadeImage.setVisibility(View.GONE);
				holder.liveArea.setVisibility(View.GONE);
				holder.praiseText.setVisibility(View.VISIBLE);
				holder.praiseText.setText(String.format("%s个爱心", formatCount(model.getStarCount())));
				holder.countText.setText(formatCount(model.getWatchersCount()) + "人看过");
				imageLoader.displayImageWithDefaults(model.getThumbnail(), holder.coverImage);
			}
		}
	}

	// Counts above 9999 are shown in units of ten thousand with one decimal place.
	public String formatCount(int count) {
		// BigDecimal built from a string divides exactly and rounds half up to one decimal. For
		// example, 12345 becomes 1.2345, which rounds to 1.2 and shows as "1.2万". 99960 rounds to
		// 10.0 and shows as "10.0万". 9999 stays "9999".
		if (count > 9999) {
			BigDecimal decimal = new BigDecimal("10000");
			BigDecimal countDecimal = new BigDecimal(String.valueOf(count));
			BigDecimal result = countDecimal.divide(decimal, 1, BigDecimal.ROUND_HALF_UP);
			return String.valueOf(result.doubleValue())+"万";
		} else {
			return String.valueOf(count);
		}
	}

	/**
	 * One holder class serves all four kinds. The constructor fills only the fields for its
	 * viewType, and the rest stay null.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		// video
		ImageView coverImage;
		TextView titleText;
		TextView timeText;
		ImageView praiseIcon;
		TextView commentCountText;
		TextView praiseCountText;
		WordWrapView topicsView;
		MyGridView praiseGrid;
		PraiseAdapter praiseAdapter;

		// story
		ImageView dividerLine;
		TextView readLikeText;

		// live
		TextView typeText;
		TextView countText;
		ImageView shadeImage;
		TextView praiseText;
		View liveArea;

		public ViewHolder(View itemView, int viewType) {
			super(itemView);

			// A new layout params object is made when inflation left none. Full span stretches the
			// card across every column of the staggered grid.
			if (viewType == VIEW_TYPE_VIDEO) {
				// video
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
				if (lp == null) {
					lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				lp.setFullSpan(true);
				itemView.setLayoutParams(lp);

				coverImage = (ImageView) itemView.findViewById(R.id.thumbnail);
				titleText = (TextView) itemView.findViewById(R.id.content);
				timeText = (TextView) itemView.findViewById(R.id.time);
				praiseIcon = (ImageView) itemView.findViewById(R.id.icon_praise);
				commentCountText = (TextView) itemView.findViewById(R.id.commentNum);
				praiseCountText = (TextView) itemView.findViewById(R.id.praiseCount);
				topicsView = (WordWrapView) itemView.findViewById(R.id.topics);
				praiseGrid = (MyGridView) itemView.findViewById(R.id.praiseGrid);

				praiseAdapter = new PraiseAdapter();
				praiseGrid.setAdapter(praiseAdapter);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent videoDetail = new Intent(context, VideoDetailActivity.class);
						// Click handlers map layout position p to list index p - 1. For example,
						// the first video sits at layout position 1 and reads videoList index 0.
						videoDetail.putExtra("videoId", videoList.get(getLayoutPosition() - 1).getId());
						context.startActivity(videoDetail);
					}
				});
			} else if (viewType == VIEW_TYPE_STORY) {
				// story
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
				if (lp == null) {
					lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				lp.setFullSpan(true);
				itemView.setLayoutParams(lp);

				dividerLine = (ImageView) itemView.findViewById(R.id.line);
				coverImage = (ImageView) itemView.findViewById(R.id.pic);
				titleText = (TextView) itemView.findViewById(R.id.title);
				timeText = (TextView) itemView.findViewById(R.id.time);
				readLikeText = (TextView) itemView.findViewById(R.id.readAndLike);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MStoryModel model = storyList.get(getLayoutPosition() - 1);
						// Opens whatever activity is registered for this action string, passing
						// the story's news id and content type.
						Intent news = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
						news.putExtra("newsId", model.getNewsId());
						news.putExtra("contentType", model.getContentType());
						context.startActivity(news);
					}
				});
			} else if (viewType == VIEW_TYPE_DIARY) {
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
				if (lp == null) {
					// Diary tiles are not full span, so two share a row. The height (screenWidth -
					// 6) / 2 keeps them roughly square; a 1080-pixel screen gives 537.
					lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenW()-6)/2);
				} else {
					lp.height = (ScreenUtils.getScreenW()-6)/2;
				}
				itemView.setLayoutParams(lp);

				coverImage = (ImageView) itemView.findViewById(R.id.dairyPic);
				countText = (TextView) itemView.findViewById(R.id.picCount);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MNews news = newsList.get(getLayoutPosition() - 1);
						Intent topicDetail = new Intent(context, TopicDetailActivity.class);
						topicDetail.putExtra("newsId", news.getNewsId());
						// The content type is fixed to "D" for every diary tile.
						topicDetail.putExtra("contentType", "D");
						topicDetail.putExtra("publishTime", news.getPubTimeStr());
						topicDetail.putExtra("avatar", news.getAvatar());
						context.startActivity(topicDetail);
					}
				});
			} else {
				// Live and related-video tiles use the same half-width, fixed-height sizing as
				// diary tiles.
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
				if (lp == null) {
					lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenW()-6)/2);
				} else {
					lp.height = (ScreenUtils.getScreenW()-6)/2;
				}
				itemView.setLayoutParams(lp);

				coverImage = (ImageView) itemView.findViewById(R.id.livePic);
				shadeImage = (ImageView) itemView.findViewById(R.id.shadePic);
				liveArea = itemView.findViewById(R.id.liveArea);
				typeText = (TextView) itemView.findViewById(R.id.type);
				praiseText = (TextView) itemView.findViewById(R.id.praise);
				countText = (TextView) itemView.findViewById(R.id.number);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a live detail present, layout position 1 is the live item.
						// Otherwise the index subtracts one for the header and one more for the
						// live row, so layout position 3 with a live item reads relatedVideoList
						// index 1.
						if (getLayoutPosition() == 1 && liveDetail != null) {
							Intent liveDetail = new Intent(context, LiveDetailActivity.class);
							liveDetail.putExtra("liveId", OtherPersonalAdapter.this.liveDetail.getId());
							context.startActivity(liveDetail);
						} else {
							Intent videoDetail = new Intent(context, VideoDetailActivity.class);
							videoDetail.putExtra("videoId", relatedVideoList.get(getLayoutPosition() - 1 - (liveDetail == null ? 0 : 1)).getId());
							context.startActivity(videoDetail);
						}
					}
				});
			}
		}
	}

	/**
	 * Backs the praise grid inside a video card. setMemberList replaces the list reference, and
	 * the caller must call notifyDataSetChanged afterwards, as bindItemView does.
	 */
	class PraiseAdapter extends BaseAdapter {
		private List<MMemberModel> memberList = new ArrayList<>();

		@Override
		public Object getItem(int position) {
			return getMember(position);
		}

		public List<MMemberModel> getMemberList() {
			return memberList;
		}

		public void setMemberList(List<MMemberModel> llist) {
			this.memberList = llist;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PraiseHolder holder;
			// Reuses the recycled cell's PraiseHolder, stored as the view tag, to avoid repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new PraiseHolder();
				convertView = View.inflate(context, R.layout.row_prais, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				convertView.setTag(holder);
			} else {
				holder = (PraiseHolder) convertView.getTag();
			}
			// For example, ten members give seven cells: positions 0 to 5 show avatars and
			// position 6 shows the next icon. With exactly seven members, all seven show avatars.
			if (memberList.size()>PRAISE_DISPLAY_LIMIT && position==getCount()-1) {
				holder.avatar.setImageResource(R.drawable.ic_action_next_item_new);
			} else {
				UserUtils.setUserAvatar(context, getMember(position).getMemberId(), getMember(position).getAvatar(), holder.avatar);
			}
			return convertView;
		}

		public MMemberModel getMember(int index){
			return memberList.get(index);
		}

		@Override
		public int getCount() {
			// Returns the smaller of the member count and the limit, so the grid's last cell index
			// is at most six.
			return memberList.size()>PRAISE_DISPLAY_LIMIT ? PRAISE_DISPLAY_LIMIT : memberList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class PraiseHolder {
			ImageView avatar;
		}
	}
}
