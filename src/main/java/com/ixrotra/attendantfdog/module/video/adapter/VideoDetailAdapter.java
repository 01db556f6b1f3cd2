/*
 * Builds the detail page of one short video as a RecyclerView list of rows with different layouts:
 * a publisher and dog header, a description, topic tags, praiser avatars, action buttons, referred
 * products under a title, and comments under a title. getCount decides which optional rows exist
 * and stores the position of each in the position fields. getViewType then maps a position back to
 * a row type using those fields, createContentHolder inflates the matching layout, and
 * bindContentHolder fills it from the shared video model and comment list. Praiser avatars appear
 * in a nested grid whose adapter reads the same video's praise list. Row taps open profile, topic,
 * praise-list or product screens, or pass a quoted comment to the IVideoDetail callback.
 */
package com.ixrotra.attendantfdog.module.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyGridView;
import com.ecloud.pulltozoomview.demo.recyclerview.RecyclerViewHeaderAdapter;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.common.bean.MGoodsModel;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.NewPraiseListActivity;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MCommentModel;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.interf.IVideoDetail;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.ixrotra.attendantfdog.widget.view.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends RecyclerViewHeaderAdapter {

    /**
     * Row type codes. getViewType returns them, and createContentHolder and the ViewHolder
     * constructor switch on them to pick a layout and decide which holder fields get looked up.
     */
    private final static int TYPE_HOST = 2;
    private final static int TYPE_DESC = 3;
    private final static int TYPE_TOPICS = 4;
    private final static int TYPE_PRAISE = 5;
    private final static int TYPE_BUTTONS = 6;
    private final static int TYPE_GOODS_TITLE = 7;
    private final static int TYPE_GOODS = 8;
    private final static int TYPE_COMMENT_TITLE = 9;
    private final static int TYPE_COMMENT = 10;
    /**
     * Upper bound on avatars in the praise grid. With 12 praisers the grid shows only the first 7.
     */
    private final static int MAX_PRAISE_SHOWN = 7;
    private Context context;
    /**
     * Model read by every row and by praiseAdapter. setVideo replaces it without notifying either
     * adapter.
     */
    private MShortVideoModel video;
    /**
     * Attached to both the share and the praise button in the buttons row.
     */
    private View.OnClickListener shareClickListener;

    /**
     * Positions of the optional single rows. Every getCount call that gets past the URL check
     * rewrites them. A value of -1 marks an absent row, and getViewType never matches it because
     * positions start at 0.
     */
    private int descPosition = -1;
    private int topicsPosition = -1;
    private int praisePosition = -1;
    private int buttonsPosition = -1;
    private int goodsTitlePosition = -1;
    private int commentTitlePosition = -1;
    /**
     * Comments shown after the comment title. addComment puts new ones first. setComments replaces
     * the list reference rather than copying the list.
     */
    private List<MCommentModel> comments = new ArrayList<>();
    private IVideoDetail callback;
    /**
     * Grid adapter for the praise row. It reads video's praise list directly on every call, so
     * video and its praise list must be non-null whenever the grid asks for rows.
     */
    private BaseAdapter praiseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Caps the grid at MAX_PRAISE_SHOWN. A list of 3 shows 3 avatars, and a list of 20
            // shows 7.
            return video.getPraiseList().size() <= MAX_PRAISE_SHOWN ? video.getPraiseList().size() : MAX_PRAISE_SHOWN;
        }

        @Override
        public Object getItem(int position) {
            return getPraiser(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PraiseHolder holder;
            View view;
            // On first use, inflates the row and caches both image views in a PraiseHolder stored
            // as the view's tag. A recycled view reuses that tag instead of looking the views up
            // again.
            if (convertView == null) {
                holder = new PraiseHolder();
                view = View.inflate(context, R.layout.row_prais, null);
                holder.avatarImage = (ImageView) view.findViewById(R.id.avatar);
                holder.vipIcon = (ImageView) view.findViewById(R.id.vip);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PraiseHolder) convertView.getTag();
            }
            UserUtils.setUserAvatar(context, getPraiser(position).getMemberId(), getPraiser(position).getAvatar(), holder.avatarImage);
            // Visibility is set in both branches because a recycled view may still show the
            // previous praiser's icon.
            if (getPraiser(position).isAuthenticated()) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a tap opens the profile of the praiser now
            // at this position, with the session's member as the visitor.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalActivity.class);
                    intent.putExtra("ownerMemberId", getPraiser(position).getMemberId());
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    context.startActivity(intent);
                }
            });
            return view;
        }

        public MMemberModel getPraiser(int position) {
            return video.getPraiseList().get(position);
        }
    };

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateContentView only creates this adapter's ViewHolder.
        bindContentHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    public VideoDetailAdapter(Context context, MShortVideoModel video, View.OnClickListener shareClickListener, IVideoDetail callback) {
        super(context);
        this.callback = callback;
        this.video = video;
        this.context = context;
        this.shareClickListener = shareClickListener;
    }

    /**
     * Inserts at index 0 so the newest comment sits right after the comment title. Nothing is
     * notified here, and row positions change only at the next getCount.
     */
    public void addComment(MCommentModel model) {
        comments.add(0, model);
    }

    public List<MCommentModel> getComments() {
        return comments;
    }

    public void setComments(List<MCommentModel> comments) {
        this.comments = comments;
    }

    /**
     * Refreshes only the praise grid's adapter. The outer list's rows are not notified.
     */
    public void notifyDataChanged() {
        if (praiseAdapter != null) {
            praiseAdapter.notifyDataSetChanged();
        }
    }

    public int getPraisePosition() {
        return praisePosition;
    }

    /**
     * Any value set here is overwritten the next time getCount runs past its URL check.
     */
    public void setPraisePosition(int praisePosition) {
        this.praisePosition = praisePosition;
    }

    public int getCommentTitlePosition() {
        return commentTitlePosition;
    }

    /**
     * Like the praise position, this is overwritten by the next full getCount pass.
     */
    public void setCommentTitlePosition(int commentTitlePosition) {
        this.commentTitlePosition = commentTitlePosition;
    }

    public MShortVideoModel getVideo() {
        return video;
    }

    public void setVideo(MShortVideoModel video) {
        this.video = video;
    }

    /**
     * Maps a type code to its layout. Both title types share one title layout, and an unknown type
     * falls back to it. The type is passed to the holder so it looks up only that layout's views.
     */
    public ViewHolder createContentHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HOST:
                view = inflater.inflate(R.layout.row_video_host_item, parent, false);
                break;
            case TYPE_DESC:
                view = inflater.inflate(R.layout.row_video_desc_item, parent, false);
                break;
            case TYPE_TOPICS:
                view = inflater.inflate(R.layout.row_video_topics_item, parent, false);
                break;
            case TYPE_PRAISE:
                view = inflater.inflate(R.layout.row_video_praise_item, parent, false);
                break;
            case TYPE_BUTTONS:
                view = inflater.inflate(R.layout.row_video_button_item, parent, false);
                break;
            case TYPE_GOODS_TITLE:
                view = inflater.inflate(R.layout.row_video_title_item, parent, false);
                break;
            case TYPE_GOODS:
                view = inflater.inflate(R.layout.row_video_goods_item, parent, false);
                break;
            case TYPE_COMMENT_TITLE:
                view = inflater.inflate(R.layout.row_video_title_item, parent, false);
                break;
            case TYPE_COMMENT:
                view = inflater.inflate(R.layout.row_video_comment_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.row_video_title_item, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @SuppressLint("DefaultLocale")
    public void bindContentHolder(ViewHolder holder, int position) {
        switch (getViewType(position)) {
            case TYPE_HOST:
                // Verification icon visibility is set in both branches because the holder may be
                // recycled from another binding.
                if (video.getPublisher() != null) {
                    if (video.getPublisher().isAuthenticated()) {
                        holder.confirmIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.confirmIcon.setVisibility(View.GONE);
                    }
                    UserUtils.setUserAvatar(context, video.getPublisher().getMemberId(), video.getPublisher().getAvatar(), holder.personAvatar);
                    holder.personName.setText(video.getPublisher().getNickname());
                }
                // With a dog, shows its avatar, name, breed and sex icon in black text. Without
                // one, hides those views and shows a grey placeholder name. Colour and visibility
                // are set in both branches so a recycled holder is fully reset.
                if (video.getDog() != null) {
                    UserUtils.setDogAvatar(context, video.getPublisher().getMemberId(), video.getDog().getAvatar(), holder.dogAvatar);
                    holder.dogNameText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.dogNameText.setText(video.getDog().getNickname());
                    holder.dogBreedText.setText(video.getDog().getBreed());
                    // A sex value of "M" selects the male icon, and any other value selects the
                    // female one.
                    holder.dogSexIcon.setImageDrawable(video.getDog().getSex().equals("M") ?
                            context.getResources().getDrawable(R.drawable.male) :
                            context.getResources().getDrawable(R.drawable.female));
                    holder.dogAvatar.setVisibility(View.VISIBLE);
                    holder.dogBreedText.setVisibility(View.VISIBLE);
                    holder.dogSexIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.dogAvatar.setVisibility(View.GONE);
                    holder.dogNameText.setText("暂时没有狗");
                    holder.dogNameText.setTextColor(context.getResources().getColor(R.color.write_grey_rank_7));
                    holder.dogBreedText.setVisibility(View.GONE);
                    holder.dogSexIcon.setVisibility(View.GONE);
                }
                holder.timeText.setText(video.getDate());
                break;
            case TYPE_DESC:
                holder.descText.setText(video.getContent());
                break;
            case TYPE_TOPICS:
                // Clears tag views left from an earlier bind, then adds one tappable view per
                // topic. Each tap opens that topic's detail screen by its id.
                holder.topicsLayout.removeAllViews();
                for (final MTopicModel topic : video.getTopicList()) {
                    View view = View.inflate(context, R.layout.layout_video_topic_view, null);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    name.setText(topic.getTopic());

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, STopicDetailActivity.class);
                            intent.putExtra("id", topic.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    holder.topicsLayout.addView(view);
                }
                break;
            case TYPE_PRAISE:
                // The count text comes from getPraiseCount, while the grid reads the praise list
                // itself, so the number and the avatars shown come from separate fields.
                holder.praiseNumText.setText(String.valueOf(video.getPraiseCount()));
                // Invalidates the grid adapter so it redraws the avatars from the current praise
                // list.
                praiseAdapter.notifyDataSetInvalidated();
                break;
            case TYPE_BUTTONS:
                if (video.isPraised()) {
                    holder.groupPraiseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_praised_voide));
                } else {
                    holder.groupPraiseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_praise_video));
                }
                break;
            case TYPE_GOODS_TITLE:
                holder.titleText.setText("提及产品");
                break;
            case TYPE_GOODS:
                // Goods rows follow their title directly. With the goods title at position 5,
                // position 6 maps to product index 0 and position 7 to index 1.
                MGoodsModel model = video.getReferredProductList().get(position - goodsTitlePosition - 1);
                holder.titleText.setText(model.getName());
                holder.tagText.setText(model.getTypeDesc());
                break;
            case TYPE_COMMENT_TITLE:
                // The number shown comes from the video's comment count, not from the size of
                // comments. The %d format uses the default locale, which is why that lint warning
                // is suppressed.
                holder.titleText.setText(String.format("全部评论（%d）", video.getCommentCount()));
                break;
            case TYPE_COMMENT:
                // With the comment title at position 8, position 9 maps to index 0, the newest
                // comment.
                MCommentModel comment = comments.get(position - commentTitlePosition - 1);
                if (comment.getCommenter().isAuthenticated()) {
                    holder.confirmIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.confirmIcon.setVisibility(View.GONE);
                }
                UserUtils.setUserAvatar(context, comment.getCommenter().getMemberId(), comment.getCommenter().getAvatar(), holder.personAvatar);
                holder.personName.setText(comment.getCommenter().getNickname());
                holder.timeText.setText(comment.getTime());
                // SmileUtils turns the comment text into a Spannable before it is shown.
                Spannable span = SmileUtils.getSmiledText(context, comment.getComment());
                holder.contentText.setText(span);
                // The tips icon is shown or hidden on every bind, so recycled comment rows never
                // keep a previous comment's state.
                if (comment.isAwardMessage()) {
                    holder.tipsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tipsIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_HOST;
        } else if (position == descPosition) {
            type = TYPE_DESC;
        } else if (position == topicsPosition) {
            type = TYPE_TOPICS;
        } else if (position == praisePosition) {
            type = TYPE_PRAISE;
        } else if (position == buttonsPosition) {
            type = TYPE_BUTTONS;
        } else if (position == goodsTitlePosition) {
            type = TYPE_GOODS_TITLE;
        } else if (position == commentTitlePosition) {
            type = TYPE_COMMENT_TITLE;
        } else if (commentTitlePosition != -1 && position >= goodsTitlePosition + 1 + (video.getReferredProductList() == null ? 0 : video.getReferredProductList().size())) {
            type = TYPE_COMMENT;
        } else {
            type = TYPE_GOODS;
        }
        return type;
    }

    @Override
    public int getCount() {
        if (StringUtils.isEmptyString(video.getUrl())) {
            return 0;
        }
        descPosition = -1;
        topicsPosition = -1;
        praisePosition = -1;
        buttonsPosition = -1;
        goodsTitlePosition = -1;
        commentTitlePosition = -1;
        int count = 1;
        if (!StringUtils.isEmptyString(video.getContent())) {
            descPosition = count++;
        }

        if (video.getTopicList() != null && video.getTopicList().size() > 0) {
            topicsPosition = count++;
        }

        // The praise row depends on the praise count, not on the praise list's size.
        if (video.getPraiseCount() > 0) {
            praisePosition = count++;
        }

        // Once a URL exists, the buttons row is always present.
        buttonsPosition = count++;

        if (video.getReferredProductList() != null && video.getReferredProductList().size() > 0) {
            // Reserves the title slot, then one slot per product directly after it.
            goodsTitlePosition = count++;
            count += video.getReferredProductList().size();
        }

        if (comments.size() > 0) {
            // The comment block always comes last, so comment indexes are offsets from this title.
            commentTitlePosition = count++;
            count += comments.size();
        }

        return count;
    }

    /**
     * Cached views for one praise grid cell, stored as the cell's tag.
     */
    class PraiseHolder {
        ImageView avatarImage;
        ImageView vipIcon;
    }

    /**
     * Holds the views of one row type. The constructor assigns only the fields used by that type
     * and leaves the rest null.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //host
        ImageView dogAvatar;
        ImageView dogSexIcon;
        ImageView personAvatar;
        ImageView confirmIcon;
        TextView dogNameText;
        TextView dogBreedText;
        TextView personName;
        TextView timeText;

        //desc
        TextView descText;

        //topics
        WordWrapView topicsLayout;

        //praise
        MyGridView praiseGrid;
        TextView praiseNumText;

        //buttons
        ImageView groupPraiseButton;
        ImageView groupShareButton;

        //title
        TextView titleText;

        //goods
        TextView tagText;

        //comment
        TextView contentText;
        ImageView tipsIcon;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_HOST:
                    confirmIcon = (ImageView) itemView.findViewById(R.id.confirm);
                    personAvatar = (ImageView) itemView.findViewById(R.id.personAvatar);
                    dogNameText = (TextView) itemView.findViewById(R.id.dogName);
                    personName = (TextView) itemView.findViewById(R.id.personName);
                    dogBreedText = (TextView) itemView.findViewById(R.id.dogBreed);
                    timeText = (TextView) itemView.findViewById(R.id.time);
                    dogAvatar = (ImageView) itemView.findViewById(R.id.dogAvatar);
                    dogSexIcon = (ImageView) itemView.findViewById(R.id.dogSex);
                    // Tapping the host row opens the publisher's profile, with the session's
                    // member as the visitor.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PersonalActivity.class);
                            intent.putExtra("ownerMemberId", video.getPublisher().getMemberId());
                            intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                            context.startActivity(intent);
                        }

                    });
                    break;
                case TYPE_DESC:
                    descText = (TextView) itemView.findViewById(R.id.desc);
                    break;
                case TYPE_TOPICS:
                    topicsLayout = (WordWrapView) itemView.findViewById(R.id.topics);
                    break;
                case TYPE_PRAISE:
                    praiseNumText = (TextView) itemView.findViewById(R.id.praiseNum);
                    praiseGrid = (MyGridView) itemView.findViewById(R.id.praiseGrid);
                    // Every praise row holder attaches the same shared praiseAdapter to its grid.
                    praiseGrid.setAdapter(praiseAdapter);
                    // Tapping the count opens the full praise list for this video's id.
                    praiseNumText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewPraiseListActivity.class);
                            intent.putExtra("id", video.getId());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_BUTTONS:
                    // Both buttons receive the same listener passed to the adapter's constructor.
                    groupShareButton = (ImageView) itemView.findViewById(R.id.groupShare);
                    groupShareButton.setOnClickListener(shareClickListener);
                    groupPraiseButton = (ImageView) itemView.findViewById(R.id.groupPraise);
                    groupPraiseButton.setOnClickListener(shareClickListener);
                    break;
                case TYPE_GOODS_TITLE:
                    titleText = (TextView) itemView.findViewById(R.id.title);
                    break;
                case TYPE_GOODS:
                    titleText = (TextView) itemView.findViewById(R.id.name);
                    tagText = (TextView) itemView.findViewById(R.id.tag);
                    // Tapping a goods row opens the product's buy URL, looking the product up from
                    // the row's current layout position.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MGoodsModel model = video.getReferredProductList().get(getLayoutPosition() - goodsTitlePosition - 2);
                            Intent intent = new Intent(context, YouzanGoodAcitivity.class);
                            intent.putExtra("url", model.getBuyUrl());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case TYPE_COMMENT_TITLE:
                    titleText = (TextView) itemView.findViewById(R.id.title);
                    break;
                case TYPE_COMMENT:
                    confirmIcon = (ImageView) itemView.findViewById(R.id.confirm);
                    personAvatar = (ImageView) itemView.findViewById(R.id.avatar);
                    // Avatar taps go to this holder's onClick. The rest of the row uses the
                    // listener below.
                    personAvatar.setOnClickListener(this);
                    personName = (TextView) itemView.findViewById(R.id.name);
                    timeText = (TextView) itemView.findViewById(R.id.time);
                    contentText = (TextView) itemView.findViewById(R.id.content);
                    tagText = (TextView) itemView.findViewById(R.id.tag);
                    tipsIcon = (ImageView) itemView.findViewById(R.id.tipsIcon);
                    // Tapping a comment row passes the callback a quoted text of the form
                    // //@nickname:comment, together with the commenter's member id.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MCommentModel comment = comments.get(getLayoutPosition() - commentTitlePosition - 2);
                            callback.openVideoDetail("//@" + comment.getCommenter().getNickname() + ":" + comment.getComment(), comment.getCommenter().getMemberId());
                        }
                    });
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    MCommentModel comment = comments.get(getLayoutPosition() - commentTitlePosition - 2);
                    Intent intent = new Intent(context, PersonalActivity.class);
                    intent.putExtra("ownerMemberId", comment.getCommenter().getMemberId());
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
