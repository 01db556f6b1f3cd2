/*
 * Shows one category of a user's messages in a RecyclerView list, choosing a row layout and
 * binding for each message, and turns a tap on a row into navigation to a matching screen. The
 * category code given to the constructor fixes the view type for the "R", "C" and "B" categories.
 * For any other code, each message's broadcast flag picks between the system row and the integral
 * row. onCreateViewHolder and onBindViewHolder hand off to buildViewHolder and bindMessage, and
 * the inner ViewHolder looks up only the child views its type uses. The message list and the
 * select mode are shared state: the checkbox listener writes selection flags into the list, and
 * binding reads them back.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MNewMessage;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyContributeActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyWalletActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * "unchecked" covers the raw RecyclerView.Adapter and the casts of its holders, and "deprecation"
 * covers getColor(int) and ViewHolder.getPosition().
 */
@SuppressWarnings(value = {"unchecked","deprecation"})
public class NewMessageAdapter extends RecyclerView.Adapter {
    // View type codes returned by getItemViewType and switched on in buildViewHolder, bindMessage
    // and the ViewHolder constructor. All three switches must agree on them. REPLY and COMMENT
    // inflate the same layout but are bound differently.
    private static final int VIEW_TYPE_REPLY = 0;
    private static final int VIEW_TYPE_COMMENT = 1;
    private static final int VIEW_TYPE_WANGXUN = 2;
    private static final int VIEW_TYPE_INTEGRAL = 3;
    private static final int VIEW_TYPE_SYSTEM = 4;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // When true, bindMessage shows each row's checkbox. Changing it does not redraw anything, so
    // rows only pick up the new value when they are bound again.
    private boolean selectMode=false;//批量删除模式
    // Backing list for every row; position n in the RecyclerView is index n here. Empty by
    // default, so the adapter reports zero rows until setMessages is called.
    private List<MNewMessage> messages = new ArrayList<>();
    private Context context;
    // Fixed per adapter. onClick handles "R", "C", "B" and "S"; getItemViewType maps "R", "C" and
    // "B" directly, and any other value makes it look at each message.
    private String messageType;

    public NewMessageAdapter(Context context, String messageType) {
        this.messageType = messageType;
        this.context = context;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    // Only stores the flag; the caller has to refresh the list for checkboxes to appear or
    // disappear.
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    // Returns the live list rather than a copy, so callers can read the selection flags that the
    // checkboxes set, or change rows in place.
    public List<MNewMessage> getMessages() {
        return messages;
    }

    // Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
    // notify call for the new rows to be drawn. Passing null would make getItemCount throw.
    public void setMessages(List<MNewMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // The switch on a String compares with equals(), so a null messageType throws
        // NullPointerException on every call.
        switch (messageType) {
            case "R":
                return VIEW_TYPE_REPLY;
            case "C":
                return VIEW_TYPE_COMMENT;
            case "B":
                return VIEW_TYPE_WANGXUN;
            default:
                // Only the default path depends on the row. A broadcast flag of "Y" gives the
                // system row; "N", null or anything else gives the integral row.
                if ("Y".equals(messages.get(position).getIsBroadcast()))
                {
                    return VIEW_TYPE_SYSTEM;
                }
                return VIEW_TYPE_INTEGRAL;
        }
    }

    // Picks the layout for the view type. Any code other than the first four, including
    // VIEW_TYPE_SYSTEM, falls to the system layout.
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_REPLY:
                view = inflater.inflate(R.layout.layout_list_personal_msg_item, parent, false);
                break;
            case VIEW_TYPE_COMMENT:
                view = inflater.inflate(R.layout.layout_list_personal_msg_item, parent, false);
                break;
            case VIEW_TYPE_WANGXUN:
                view = inflater.inflate(R.layout.layout_msg_wangxun_item, parent, false);
                break;
            case VIEW_TYPE_INTEGRAL:
                view = inflater.inflate(R.layout.list_personal_msg_integral, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.layout_list_system_msg_item, parent, false);
                break;
        }
        // The view type is passed on so the holder knows which child view ids exist in this
        // layout.
        return new ViewHolder(view,viewType);
    }

    // Recomputes the view type from position, so it matches the one used when the holder was
    // created as long as messageType and the row's broadcast flag have not changed in between.
    public void bindMessage(ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        MNewMessage message = messages.get(position);
        if (viewType == VIEW_TYPE_SYSTEM) {
            viewHolder.replyContent.setText(message.getContent());
            viewHolder.date.setText(message.getDateStr());
        } else if (viewType == VIEW_TYPE_INTEGRAL) { //处理积分文本效果
            // Colour used for the highlighted part of the text. It is green for every subtype
            // except "DG", which uses red.
            int tv_green = 0;
            // "AG" and "QA" show only the add-score label, "DG" shows only the decrease label, and
            // any other subtype hides both. Every branch sets both labels, because holders are
            // reused and would otherwise keep the previous row's visibility.
            if ("AG".equals(message.getMsgSubType())) {
                viewHolder.addScoreMsg.setVisibility(View.VISIBLE);
                viewHolder.decScoreMsg.setVisibility(View.GONE);
                tv_green = context.getResources().getColor(R.color.common_green);
            } else if ("DG".equals(message.getMsgSubType())) {
                viewHolder.addScoreMsg.setVisibility(View.GONE);
                viewHolder.decScoreMsg.setVisibility(View.VISIBLE);
                tv_green = context.getResources().getColor(R.color.common_red);
            } else if ("QA".equals(message.getMsgSubType())) {
                viewHolder.addScoreMsg.setVisibility(View.VISIBLE);
                viewHolder.decScoreMsg.setVisibility(View.GONE);
                tv_green = context.getResources().getColor(R.color.common_green);
            } else {
                viewHolder.addScoreMsg.setVisibility(View.GONE);
                viewHolder.decScoreMsg.setVisibility(View.GONE);
                tv_green = context.getResources().getColor(R.color.common_green);
            }
            // With no highlight the content is shown plain. Otherwise the highlight text is
            // coloured inside the content with the colour chosen above, for example green for an
            // "AG" row.
            if (StringUtils.isEmptyString(message.getHighlight())) {
                viewHolder.replyContent.setText(message.getContent());
            } else {
                viewHolder.replyContent.setText(StringSetColorUtil.highlightText(message.getContent(), message.getHighlight(), tv_green));
            }
            viewHolder.date.setText(message.getDateStr());
        } else if (viewType == VIEW_TYPE_WANGXUN) {
            // For "VD" the picture string is passed to the loader as it is. For any other subtype
            // it is appended to CommConstants.IMAGE_BASE_URL.
            if ("VD".equals(message.getMsgSubType())) {
                imageLoader.displayImage(message.getPics(), viewHolder.image);
            } else {
                imageLoader.displayImage(CommConstants.IMAGE_BASE_URL + message.getPics(), viewHolder.image);
            }
            viewHolder.name.setText(message.getContent());
            viewHolder.date.setText(message.getDateStr());
        } else {
            // REPLY and COMMENT share this branch for avatar, name and date, and split here only
            // for the thumbnail and the video badge.
            if (viewType == VIEW_TYPE_COMMENT) {
                // Each comment subtype builds its image address differently. "Q" uses
                // IMAGE_BASE_URL plus the path and hides the thumbnail box when there is no
                // picture. "N" uses commImageBaseUrl plus the path. "VD" uses the value unchanged.
                // "TS" and all others fill a format string.
                if ("Q".equals(message.getMsgSubType())) {
                    if (StringUtils.isEmptyString(message.getPics())) {
                        viewHolder.contentAbstract.setVisibility(View.GONE);
                    } else {
                        imageLoader.displayImage(CommConstants.IMAGE_BASE_URL + message.getPics(), viewHolder.image);
                        viewHolder.contentAbstract.setVisibility(View.VISIBLE);
                    }

                } else if ("N".equals(message.getMsgSubType())) {
                    viewHolder.contentAbstract.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(CommConstants.commImageBaseUrl + message.getPics(), viewHolder.image);
                } else if ("VD".equals(message.getMsgSubType())) {
                    viewHolder.contentAbstract.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(message.getPics(), viewHolder.image);
                } else if ("TS".equals(message.getMsgSubType())) {
                    viewHolder.contentAbstract.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(String.format(CommConstants.commImageApp640Format, message.getPics()), viewHolder.image);
                } else {
                    viewHolder.contentAbstract.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, message.getPics()), viewHolder.image);
                }
                // The video badge is set on every bind, shown only for "VD", so a reused holder
                // does not keep the badge from another row.
                if ("VD".equals(message.getMsgSubType())) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                }
            } else {
                // Reply rows show the badge and use the raw picture value only for "VP"; every
                // other reply subtype goes through imageUrl640Format.
                if ("VP".equals(message.getMsgSubType())) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(message.getPics(), viewHolder.image);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, message.getPics()), viewHolder.image);
                }
            }
            // Avatar, sender name and date are filled the same way for replies and comments.
            UserUtils.setUserAvatar(context, message.getSendMemberId(), message.getSendAvatar(), viewHolder.avatar);
            viewHolder.name.setText(message.getSendName());
            viewHolder.date.setText(message.getDateStr());
            // Reply rows always show the heart icon and an empty content line in the theme colour.
            // Comment rows show the message content.
            if (viewType == VIEW_TYPE_REPLY) {
                viewHolder.heartIcon.setVisibility(View.VISIBLE);
                viewHolder.replyContent.setText("");
                viewHolder.replyContent.setTextColor(context.getResources().getColor(R.color.common_theme));
            } else {
                viewHolder.replyContent.setText(message.getContent());
            }
        }
        // The tag records the bound position on the checkbox. The change listener itself reads the
        // holder's position instead.
        viewHolder.checkBox.setTag(position);
        // The checkbox is looked up for every view type in the holder constructor, so this line
        // runs for all rows. It is visible only in select mode.
        viewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // setChecked fires onCheckedChanged when the state differs, and that writes the same value
        // back into the message at the holder's position.
        viewHolder.checkBox.setChecked(message.isSelect());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    // Holds the child views for one row. Fields that the row's view type does not use stay null,
    // and bindMessage only touches the ones its branch needs. The holder also handles row taps and
    // checkbox changes.
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        ImageView image;
        ImageView videoIcon;
        ImageView avatar;
        ImageView heartIcon;

        TextView name;
        TextView doWhat;
        TextView replyContent;
        TextView date;

        TextView titleView;
        TextView subtitleView;
        TextView summaryView;
        TextView masterTag;
        TextView expertTag;

        TextView addScoreMsg;
        TextView decScoreMsg;

        CheckBox checkBox;
        View contentAbstract;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // The whole row is clickable; onClick decides what to open from messageType and the
            // message's subtype.
            itemView.setOnClickListener(this);
            // Each case looks up only ids that exist in the layout inflated for that type. The
            // REPLY case also finds the heart icon, and the COMMENT case finds the thumbnail
            // container.
            switch (viewType) {
                case VIEW_TYPE_REPLY:
                    image = (ImageView) itemView.findViewById(R.id.contentAbstractTv);
                    videoIcon = (ImageView) itemView.findViewById(R.id.videoIcon);
                    doWhat = (TextView) itemView.findViewById(R.id.do_what);
                    avatar = (ImageView) itemView.findViewById(R.id.photoIv);
                    name = (TextView) itemView.findViewById(R.id.nameTv);
                    masterTag = (TextView) itemView.findViewById(R.id.master_tag);
                    expertTag = (TextView) itemView.findViewById(R.id.expert_tag);
                    replyContent = (TextView) itemView.findViewById(R.id.replyContentTV);
                    date = (TextView) itemView.findViewById(R.id.dateTv);
                    heartIcon = (ImageView) itemView.findViewById(R.id.heart_ic);
                    break;
                case VIEW_TYPE_COMMENT:
                    image = (ImageView) itemView.findViewById(R.id.contentAbstractTv);
                    contentAbstract = itemView.findViewById(R.id.contentAbstract);
                    videoIcon = (ImageView) itemView.findViewById(R.id.videoIcon);
                    doWhat = (TextView) itemView.findViewById(R.id.do_what);
                    avatar = (ImageView) itemView.findViewById(R.id.photoIv);
                    name = (TextView) itemView.findViewById(R.id.nameTv);
                    masterTag = (TextView) itemView.findViewById(R.id.master_tag);
                    expertTag = (TextView) itemView.findViewById(R.id.expert_tag);
                    replyContent = (TextView) itemView.findViewById(R.id.replyContentTV);
                    date = (TextView) itemView.findViewById(R.id.dateTv);
                    checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxBtn);
                    break;
                case VIEW_TYPE_WANGXUN:
                    image = (ImageView) itemView.findViewById(R.id.wangxun_image);
                    name = (TextView) itemView.findViewById(R.id.wangxun_text);
                    date = (TextView) itemView.findViewById(R.id.wangxun_time);
                    break;
                case VIEW_TYPE_INTEGRAL:
                    avatar = (ImageView) itemView.findViewById(R.id.photoIv);
                    name = (TextView) itemView.findViewById(R.id.nameTv);
                    replyContent = (TextView) itemView.findViewById(R.id.replyContentTV);
                    date = (TextView) itemView.findViewById(R.id.dateTv);
                    addScoreMsg = (TextView) itemView.findViewById(R.id.add_score_msg);
                    decScoreMsg = (TextView) itemView.findViewById(R.id.dec_score_msg);
                    break;

                default:
                    avatar = (ImageView) itemView.findViewById(R.id.photoIv);
                    replyContent = (TextView) itemView.findViewById(R.id.replyContentTV);
                    date = (TextView) itemView.findViewById(R.id.dateTv);
                    checkBox=(CheckBox) itemView.findViewById(R.id.checkBoxBtn);
                    break;
            }
            // Runs for every view type after the switch, so each layout is searched for
            // checkBoxBtn and the listener is attached once, when the holder is created.
            checkBox=(CheckBox) itemView.findViewById(R.id.checkBoxBtn);
            checkBox.setOnCheckedChangeListener(this);

        }


        @Override
        public void onClick(View v) {
            // getPosition gives the row this holder is currently showing. The message is read from
            // the shared list at tap time, so it reflects any changes made since binding.
            MNewMessage message = messages.get(getPosition());
            Intent intent;
            // Only "R", "C", "B" and "S" lead anywhere; any other category does nothing on tap.
            switch (messageType){
                case "R":
                    // For replies, "VP" opens the video screen, and every other subtype opens the
                    // topic screen with content type "D".
                    if ("VP".equals(message.getMsgSubType())){
                        intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", message.getArticleId());
                        context.startActivity(intent);
                    }else {
                        intent = new Intent(context, TopicDetailActivity.class);
                        intent.putExtra("newsId", message.getArticleId());
                        intent.putExtra("contentType", "D");
                        intent.putExtra("publishTime", message.getDateStr());
                        intent.putExtra("avatar", message.getSendAvatar());
                        context.startActivity(intent);
                    }
                    break;
                case "C":
                    if ("Q".equals(message.getMsgSubType())) {
                        intent = new Intent(context, NewQuestionDetailActivity.class);
                        // The article id is parsed as a long, so a value that is not a decimal
                        // number makes Long.parseLong throw NumberFormatException. The
                        // "comment_at" extra is built like "//@name:content".
                        intent.putExtra("question_id", Long.parseLong(message.getArticleId()));
                        intent.putExtra("access_id", Session.getInstance().getMemberId2());
                        intent.putExtra("owner_id", "");
                        intent.putExtra("comment_at_id", message.getSendMemberId());
                        intent.putExtra("comment_at_name", message.getSendName());
                        intent.putExtra("comment_at", "//@" + message.getSendName() + ":" + message.getContent());
                        context.startActivity(intent);
                    } else if ("D".equals(message.getMsgSubType())) {
                        intent = new Intent(context, TopicDetailActivity.class);
                        intent.putExtra("newsId", message.getArticleId());
                        intent.putExtra("contentType", "D");
                        intent.putExtra("memberId", message.getSendMemberId());
                        intent.putExtra("name", message.getSendName());
                        intent.putExtra("content", "//@" + message.getSendName() + ":" + message.getContent());
                        intent.putExtra("publishTime", message.getDateStr());
                        intent.putExtra("avatar", message.getSendAvatar());
                        context.startActivity(intent);
                    } else if ("VD".equals(message.getMsgSubType())) {
                        intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", message.getArticleId());
                        context.startActivity(intent);
                    } else {
                        // "SA" takes its ids from the message's ext object rather than from the
                        // article id, and starts the screen through an action string instead of a
                        // class.
                        if ("SA".equals(message.getMsgSubType())) {
                            intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                            intent.putExtra("newsId", message.getExt().getNewsId());
                            intent.putExtra("contentType", message.getExt().getContentType());
                            context.startActivity(intent);
                        } else {
                            // "TS" and every remaining subtype put the same extras on the topic
                            // screen, including the raw subtype as "contentType".
                            if ("TS".equals(message.getMsgSubType())) {
                                intent = new Intent(context, TopicDetailActivity.class);
                                intent.putExtra("msgId", message.getId());
                                intent.putExtra("newsId", message.getArticleId());
                                intent.putExtra("contentType", message.getMsgSubType());
                                intent.putExtra("memberId", message.getSendMemberId());
                                intent.putExtra("name", message.getSendName());
                                intent.putExtra("content", "//@" + message.getSendName() + ":" + message.getContent());
                                context.startActivity(intent);
                            } else {
                                intent = new Intent(context, TopicDetailActivity.class);
                                intent.putExtra("msgId", message.getId());
                                intent.putExtra("newsId", message.getArticleId());
                                intent.putExtra("contentType", message.getMsgSubType());
                                intent.putExtra("memberId", message.getSendMemberId());
                                intent.putExtra("name", message.getSendName());
                                intent.putExtra("content", "//@" + message.getSendName() + ":" + message.getContent());
                                context.startActivity(intent);
                            }
                        }
                    }
                    break;
                case "B":
                    if ("VD".equals(message.getMsgSubType())) {
                        intent = new Intent(context, VideoDetailActivity.class);
                        intent.putExtra("videoId", message.getArticleId());
                        context.startActivity(intent);
                    } else {
                        intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                        intent.putExtra("newsId", message.getArticleId());

                        // The "url" extra is added only when the message has a non-empty url, so
                        // the receiving screen must handle its absence.
                        if (!StringUtils.isEmptyString(message.getUrl())) {
                            intent.putExtra("url", message.getUrl());
                        }

                        intent.putExtra("contentType", message.getMsgSubType());
                        context.startActivity(intent);
                    }
                    break;
                case "S":
                    // Personal ("N") notices are routed by subtype first. Any other broadcast
                    // value, including "Y" or null, goes to the branch that starts with "U".
                    if ("N".equals(message.getIsBroadcast())){
                        if ("QA".equals(message.getMsgSubType()) || "Q".equals(message.getMsgSubType())) {
                            intent = new Intent(context, NewQuestionDetailActivity.class);
                            intent.putExtra("question_id", Long.parseLong(message.getArticleId()));
                            intent.putExtra("access_id", Session.getInstance().getMemberId2());
                            intent.putExtra("owner_id", "");
                            context.startActivity(intent);
                        }else if ("VA".equals(message.getMsgSubType())){
                            intent = new Intent(context, VideoDetailActivity.class);
                            intent.putExtra("videoId", message.getArticleId());
                            context.startActivity(intent);
                        }else if ("SB".equals(message.getMsgSubType())) {
                            // "SB", "SR" and "SP" all open the same contributions screen with no
                            // extras.
                            intent = new Intent(context, MyContributeActivity.class);
                            context.startActivity(intent);
                        } else if ("SR".equals(message.getMsgSubType())) {
                            intent = new Intent(context, MyContributeActivity.class);
                            context.startActivity(intent);
                        } else if ("SP".equals(message.getMsgSubType())) {
                            intent = new Intent(context, MyContributeActivity.class);
                            context.startActivity(intent);

                        }else if ("SA".equals(message.getMsgSubType())) {
                            intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                            intent.putExtra("newsId", message.getExt().getNewsId());
                            intent.putExtra("contentType", message.getExt().getContentType());
                            context.startActivity(intent);
                        } else if ("LE".equals(message.getMsgSubType()) || "LW".equals(message.getMsgSubType())
                                || "LP".equals(message.getMsgSubType()) || "LR".equals(message.getMsgSubType())){
                            // These four live subtypes return at once, so tapping them opens
                            // nothing.
                            return;
                        }
                        else if ("LA".equals(message.getMsgSubType())) { //取主播页面
                            intent = new Intent(context, AnchorRequestActivity.class);
                            // The live-related screens here add FLAG_ACTIVITY_NEW_TASK, which lets
                            // startActivity work even when context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else if ("LF".equals(message.getMsgSubType())) {//进入直播间
                            intent = new Intent(context, LiveDetailActivity.class);
                            intent.putExtra("liveId", message.getArticleId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else {
                            // Any personal subtype not matched above, and not one of the four
                            // ignored live subtypes, opens the wallet screen.
                            intent = new Intent(context, MyWalletActivity.class);
                            context.startActivity(intent);
                        }

                    }else if ("U".equals(message.getMsgSubType())) {
                        intent = new Intent(context, SpecialTopicDetailImpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("loadUrl", message.getUrl());
                        intent.putExtra("title", message.getTitle());
                        // The id extra comes from the url through extractId, which expects a
                        // non-null url.
                        intent.putExtra("id",extractId(message.getUrl()));
                        context.startActivity(intent);
                    }else if ("SA".equals(message.getMsgSubType())){
                        intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                        intent.putExtra("newsId", message.getExt().getNewsId());
                        intent.putExtra("contentType", message.getExt().getContentType());
                        context.startActivity(intent);
                    }else if ("LH".equals(message.getMsgSubType())) {
                        Intent startLiveIntent = new Intent(context, LiveDetailActivity.class);
                        startLiveIntent.putExtra("liveId", message.getArticleId());
                        startLiveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startLiveIntent);
                    }else if ("LO".equals(message.getMsgSubType())){
                        // Looks up the booking on the server before choosing a screen. The tap
                        // returns at once and the callback runs when the reply arrives, so no
                        // screen opens until then.
                        RetrofitAndOKHttpManager.getInstance().httpService.getBookInfo(message.getArticleId(),Session.getInstance().getMemberId2()).enqueue(new Callback<MBookResponse>() {
                            @Override
                            public void onResponse(Response<MBookResponse> response, Retrofit retrofit) {
                                if (response.body() != null) {
                                    // Only return code "000" leads anywhere. A null body or any
                                    // other code ends the callback silently.
                                    if ("000".equals(response.body().getReturnCode())) {
                                        MBookModel bookModel = response.body().getData();
                                        // Status "I" opens the preview screen with the booking
                                        // serialized to JSON by Gson. "E" or "L" opens the live
                                        // room with the booking's own id. Any other status shows a
                                        // toast.
                                        if ("I".equals(bookModel.getStatus())) {
                                            Intent intent = new Intent(context, AdvanceLiveActivity.class);
                                            intent.putExtra("advanceLiveJson", new Gson().toJson(bookModel));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if ("E".equals(bookModel.getStatus())||"L".equals(bookModel.getStatus())) {
                                            Intent startLiveIntent = new Intent(context, LiveDetailActivity.class);
                                            startLiveIntent.putExtra("liveId", bookModel.getId());
                                            startLiveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(startLiveIntent);
                                        }else{
                                            // The toast casts context to Activity, so this path
                                            // needs the adapter to have been built with an
                                            // Activity.
                                            WickToastUtil.customToast((Activity) context, "该直播已结束了哦，可以观看其他精彩直播!");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A network failure shows a toast; it uses the same Activity cast
                                // as above.
                                WickToastUtil.customToast((Activity) context, "暂时无法预约，请稍后再试！");
                            }
                        });

                    }else {
                        // Any other broadcast subtype opens the web view with the message url,
                        // which may be null.
                        intent = new Intent();
                        intent.setClass(context,WebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", message.getUrl());
                        context.startActivity(intent);
                    }
                // The "S" case has no break, so it runs on into this default, which only breaks
                // and does nothing more.
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the new state in the message at the holder's current position,
                    // keeping the selection in the shared list rather than in the view, so
                    // recycled rows show the right state.
                    MNewMessage message=messages.get(getPosition());
                    message.setIsSelect(isChecked);
        }
        /**
         * Returns the text after the first "id=" that is not the end of a longer name, cut at the
         * first "&". For example "page?id=42&x=1" gives "42". When there is no "&", backslashes
         * are stripped instead, so "page?id=4\2" gives "42". A url without "id=" gives an empty
         * string. url must not be null.
         */
        private String extractId(String url) {
            String id = "";
            if (url.contains("id=")) {
                int from = 0;
                while ((from = url.indexOf("id=", from)) >= 0) {
                    // For example, in "a?userid=5&id=7" the first match is preceded by 'r' and
                    // skipped. The search moves three places on, finds "id=" after '&', and the
                    // remainder "7" is returned.
                    if (from == 0 || (!Character.isLetterOrDigit(url.charAt(from - 1)) && url.charAt(from - 1) != '_')) {
                        id = url.substring(from + 3);
                        break;
                    }
                    from += 3;
                }
                // If every "id=" was part of a longer name, id is still empty here. It goes
                // through the else branch, where replace leaves it empty.
                if (!StringUtils.isEmptyString(id) && id.contains("&")) {
                    id = id.substring(0, id.indexOf('&'));
                } else {
                    id = id.replace("\\", "");
                }
            }

            return id;
        }
    }
}
