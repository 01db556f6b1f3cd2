/*
 * Builds a mixed staggered-grid feed. When live broadcasts exist, position 0 is a full-width block
 * of up to three live entries and position 1 is a full-width title row. Every later position maps
 * to an entry of selectedModels, which is either a short video or a topic. getItemViewType picks
 * the row kind, onCreateViewHolder inflates the matching layout, the ViewHolder constructor wires
 * only that kind's views and listeners, and onBindViewHolder fills them. Both lists come from the
 * owner through setters, and every index into selectedModels subtracts the two header rows only
 * when liveModels is non-empty.
 */
package com.ixrotra.attendantfdog.module.show.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.homepage.LiveListActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotShowAdapter extends RecyclerView.Adapter<HotShowAdapter.ViewHolder> {

    /**
     * View type codes. getItemViewType returns the literals 0 and 1 for the two header rows, which
     * equal TYPE_HOT_LIVE and TYPE_HOT_TITLE.
     */
    private static final int TYPE_HOT_LIVE = 0;
    private static final int TYPE_HOT_TITLE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_TOPIC = 3;

    private Context context;
    private List<MSelectedModel> selectedModels = new ArrayList<>();
    /**
     * Both lists start empty. While liveModels is empty no header rows are shown, and
     * selectedModels maps one to one onto adapter positions.
     */
    private List<MLiveDetailModel> liveModels = new ArrayList<>();
    private ImageLoader imageLoader;
    private ImageLoaderHelper imageLoaderHelper;

    public HotShowAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoaderHelper = ImageLoaderHelper.getInstance();
    }

    public List<MLiveDetailModel> getLiveModels() {
        return liveModels;
    }

    /**
     * Replaces the list without notifying. Its size also changes the item count and every position
     * offset, so the owner must refresh the whole adapter after calling this.
     */
    public void setLiveModels(List<MLiveDetailModel> liveModels) {
        this.liveModels = liveModels;
    }

    public List<MSelectedModel> getSelectedModels() {
        return selectedModels;
    }

    public void setSelectedModels(List<MSelectedModel> selectedModels) {
        this.selectedModels = selectedModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the first three falls through to the topic layout.
        View itemView = null;
        if (viewType == TYPE_HOT_LIVE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.row_hot_live_item, parent, false);
        } else if (viewType == TYPE_HOT_TITLE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.row_hot_title_item, parent, false);
        } else if (viewType == TYPE_VIDEO) {
            itemView = LayoutInflater.from(context).inflate(R.layout.row_video_item, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.row_topic_hot_item, parent, false);
        }
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HOT_LIVE) {
            // Position 0 exists only when liveModels is non-empty, so entry 0 can always be bound.
            // Entries 1 and 2 are bound only when at least three live items exist; otherwise their
            // area is hidden, so with one or two items only the first shows.
            bindLiveItem(0, holder.liveTitle0, holder.livePic0, holder.fireIcon0, holder.avatar0);
            if (liveModels.size() >= 3) {
                bindLiveItem(1, holder.liveTitle1, holder.livePic1, holder.fireIcon1, holder.avatar1);
                bindLiveItem(2, holder.liveTitle2, holder.livePic2, holder.fireIcon2, holder.avatar2);
                holder.twoArea.setVisibility(View.VISIBLE);
            } else {
                holder.twoArea.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_VIDEO) {
            // Maps the adapter position to a list index. With live items present, position 5
            // becomes index 3 because the two header rows come first; with none, position 5 stays
            // index 5.
            MShortVideoModel model = selectedModels.get(position - 2 + (liveModels.size() == 0 ? 2 : 0)).getVideo();
            // A video without a publisher gets an empty avatar, a blank name and a hidden badge,
            // so a recycled holder keeps nothing left over from an earlier row.
            if(model.getPublisher()!=null) {
                UserUtils.setUserAvatar(context, model.getPublisher().getMemberId(), model.getPublisher().getAvatar(), holder.avatar);
                holder.name.setText(model.getPublisher().getNickname());
                // The vip badge shows only for authenticated publishers. Both branches set
                // visibility because holders are reused.
                if (model.getPublisher().isAuthenticated()) {
                    holder.vip.setVisibility(View.VISIBLE);
                } else {
                    holder.vip.setVisibility(View.GONE);
                }
            }else{
                UserUtils.setUserAvatar(context, "", "", holder.avatar);
                holder.name.setText("");
                holder.vip.setVisibility(View.GONE);
            }
            imageLoaderHelper.displayImageWithDefaults(model.getThumbnail(), holder.pic);
            holder.desc.setText(model.getContent());
        } else if (getItemViewType(position) == TYPE_TOPIC) {
            MTopicModel model = selectedModels.get(position - 2 + (liveModels.size() == 0 ? 2 : 0)).getTopic();
            holder.name.setText(model.getTopic());
            // Topic pictures are prefixed with IMAGE_BASE_URL, while video thumbnails are passed
            // as they are.
            imageLoaderHelper.displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + model.getPic(), holder.pic);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindLiveItem(final int index, TextView title, ImageView livePic, ImageView fireIcon, ImageView avatar) {
        MLiveDetailModel model = liveModels.get(index);
        if (TextUtils.isEmpty(model.getRecommendPic())) {
            imageLoaderHelper.displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + model.getThumbnail(), livePic);
        } else {
            imageLoaderHelper.displayImageWithDefaults(model.getRecommendPic(), livePic);
        }
        UserUtils.setUserAvatar(context, model.getAnchor().getMemberId(), model.getAnchor().getAvatar(), avatar);
        if (model.getStatus().equals("I")) {
            fireIcon.setVisibility(View.GONE);
            title.setText(StringSetColorUtil.highlightText("预约直播：" + model.getTitle(), "预约直播：", ContextCompat.getColor(context, R.color.common_green)));
        } else if (model.getStatus().equals("B")) {
            fireIcon.setVisibility(View.GONE);
            title.setText(StringSetColorUtil.highlightText("精彩回放：" + model.getTitle(), "精彩回放：", ContextCompat.getColor(context, R.color.normal_yellow)));
        } else {
            fireIcon.setVisibility(View.VISIBLE);
            title.setText("正在直播：" + model.getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header types apply only when live items exist. For example, with three live items
        // position 1 is the title row, but with none position 1 is selectedModels entry 1.
        if (position == 0 && liveModels.size() != 0) {
            return 0;
        }
        if (position == 1 && liveModels.size() != 0) {
            return 1;
        }

        // Any type other than V, including null, is treated as a topic.
        if (("V".equals(selectedModels.get(position - 2 + (liveModels.size() == 0 ? 2 : 0)).getType()))) {
            return TYPE_VIDEO;
        } else {
            return TYPE_TOPIC;
        }
    }

    @Override
    public int getItemCount() {
        // The two extra header rows are counted only when liveModels is non-empty, which matches
        // the offset used in binding and in the click handlers.
        if (liveModels.size() == 0) {
            return selectedModels.size();
        } else {
            return selectedModels.size() + 2;
        }
    }

    /**
     * Holds the fields for all four row kinds, but the constructor looks up only those of the
     * given view type, so the other kinds' fields stay null. The holder's own onClick serves the
     * three live pictures.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 第一种ViewType的成员
        TextView liveTitle0;
        TextView liveTitle1;
        TextView liveTitle2;
        ImageView fireIcon0;
        ImageView fireIcon1;
        ImageView fireIcon2;
        ImageView livePic0;
        ImageView livePic1;
        ImageView livePic2;
        ImageView avatar0;
        ImageView avatar1;
        ImageView avatar2;
        View twoArea;

        // 第三、四种ViewType的成员
        TextView desc;
        TextView name;
        ImageView pic;
        ImageView avatar;
        ImageView vip;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                // 实现瀑布流中的跨行显示
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                        itemView.getLayoutParams();
                // If the inflated view has no layout params, new match-parent width and
                // wrap-content height params are made so that setFullSpan has an object to act on.
                if (params == null) {
                    params = new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                params.setFullSpan(true);
                itemView.setLayoutParams(params);

                liveTitle0 = (TextView) itemView.findViewById(R.id.title_0);
                liveTitle1 = (TextView) itemView.findViewById(R.id.title_1);
                liveTitle2 = (TextView) itemView.findViewById(R.id.title_2);
                fireIcon0 = (ImageView) itemView.findViewById(R.id.fireIcon_0);
                fireIcon1 = (ImageView) itemView.findViewById(R.id.fireIcon_1);
                fireIcon2 = (ImageView) itemView.findViewById(R.id.fireIcon_2);
                livePic0 = (ImageView) itemView.findViewById(R.id.livePic_0);
                livePic1 = (ImageView) itemView.findViewById(R.id.livePic_1);
                livePic2 = (ImageView) itemView.findViewById(R.id.livePic_2);
                avatar0 = (ImageView) itemView.findViewById(R.id.avatar_0);
                avatar1 = (ImageView) itemView.findViewById(R.id.avatar_1);
                avatar2 = (ImageView) itemView.findViewById(R.id.avatar_2);
                twoArea = itemView.findViewById(R.id.twoArea);
                // All three live pictures share the holder's onClick, which dispatches on the view
                // id.
                livePic0.setOnClickListener(this);
                livePic1.setOnClickListener(this);
                livePic2.setOnClickListener(this);
            } else if (viewType == 1) {
                // 实现瀑布流中的跨行显示
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                        itemView.getLayoutParams();
                if (params == null) {
                    params = new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                // The title row gets the same full-span treatment and needs no view lookups or
                // listeners.
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
            } else if (viewType == TYPE_VIDEO) {
                name = (TextView) itemView.findViewById(R.id.name);
                desc = (TextView) itemView.findViewById(R.id.desc);
                pic = (ImageView) itemView.findViewById(R.id.pic);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video is looked up at tap time from the current layout position,
                        // using the same header offset as binding. A missing publisher makes the
                        // tap do nothing.
                        MShortVideoModel video = selectedModels.get(getLayoutPosition() - 2 +
                                (liveModels.size() == 0 ? 2 : 0)).getVideo();
                        if (video.getPublisher() == null) {
                            return;
                        }
                        Intent intent = new Intent(context, PersonalActivity.class);
                        intent.putExtra("ownerMemberId", video.getPublisher().getMemberId());
                        intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                        context.startActivity(intent);
                    }
                });
                vip = (ImageView) itemView.findViewById(R.id.vip);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The video id is recorded in the session, then the detail screen is
                        // opened with the same id.
                        Session.getInstance().addLocalId(selectedModels.get(getLayoutPosition() - 2 +(liveModels.size()==0?2:0)).getVideo().getId());
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", selectedModels.get(getLayoutPosition() - 2 + (liveModels.size() == 0 ? 2 : 0)).getVideo().getId());
                        context.startActivity(intent);
                    }
                });
            } else if (viewType == TYPE_TOPIC) {
                // Topic rows reuse the name and pic fields; desc, avatar and vip stay null for
                // them.
                name = (TextView) itemView.findViewById(R.id.name);
                pic = (ImageView) itemView.findViewById(R.id.pic);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, STopicDetailActivity.class);
                        intent.putExtra("id", selectedModels.get(getLayoutPosition() - 2 + (liveModels.size() == 0 ? 2 : 0)).getTopic().getId());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // For each of the three pictures, both status branches start LiveListActivity with no
            // extras.
            switch (view.getId()) {
                case R.id.livePic_0:
                    if (liveModels.get(0).getStatus().equals("B")) {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    }
                    break;

                case R.id.livePic_1:
                    if (liveModels.get(1).getStatus().equals("B")) {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    }
                    break;

                case R.id.livePic_2:
                    if (liveModels.get(2).getStatus().equals("B")) {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LiveListActivity.class);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
