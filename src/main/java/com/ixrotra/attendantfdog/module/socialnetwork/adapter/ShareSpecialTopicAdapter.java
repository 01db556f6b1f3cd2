/*
 * Lists special topics in a RecyclerView and highlights the search keyword in red in each topic's
 * tags and name. onBindViewHolder fills a row from the topics list by position. Each ViewHolder
 * handles its own clicks: the share icon opens the chat screen with the topic's id, name,
 * description and picture, and any other tap opens the topic detail page. The hasSend flag shows
 * the share icon and is also passed on to the detail screen.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;

import java.util.List;

public class ShareSpecialTopicAdapter extends RecyclerView.Adapter<ShareSpecialTopicAdapter.ViewHolder>{

    /**
     * Holds the caller's list reference; getItemCount and click lookups read it directly.
     */
    List<MSpecialTopic> topics;
    Context context;
    private String keyword;
    private boolean hasSend;

    private Activity activity;

    public ShareSpecialTopicAdapter(Context context, Activity activity, List<MSpecialTopic> topics,
                                    String keyword, boolean hasSend){
        this.hasSend = hasSend;
        this.context = context;
        this.topics = topics;
        this.keyword = keyword;
        this.activity = activity;
    }

    /**
     * Replaces only the highlight term; rows that are already bound keep the old highlighting
     * until they are bound again.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_topic_share, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int p) {
        // Builds the tag line as the label followed by each tag and a space, so tags "a" and "b"
        // give the label plus "a b ".
        String topicsTag = "标签：";
        for(int i = 0; i < topics.get(p).getTagList().size(); i++) {
            topicsTag += (topics.get(p).getTagList().get(i)+" ");
        }
        // With no answers, the count line is hidden and the tag text is centred vertically.
        // Otherwise the gravities captured when the holder was created are restored, because a
        // recycled holder may still carry the centred setting.
        if (topics.get(p).getAnswerNum() == 0){
            holder.attendedNumTv.setGravity(Gravity.CENTER_VERTICAL);
            holder.topicTagTv.setGravity(Gravity.CENTER_VERTICAL);
            holder.attendedNumTv.setVisibility(View.GONE);
        } else {
            holder.attendedNumTv.setGravity(holder.attendedNumGravity);
            holder.topicTagTv.setGravity(holder.topicTagGravity);
            holder.attendedNumTv.setVisibility(View.VISIBLE);
        }

        if (hasSend){
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.GONE);
        }

        holder.topicTagTv.setText(StringSetColorUtil.highlightText(topicsTag, keyword, Color.RED));

        holder.attendedNumTv.setText(context.getString(R.string.attended_num, topics.get(p).getAnswerNum()));

        holder.masterTagTv.setVisibility(topics.get(p).isTalentAnswered() ? View.VISIBLE : View.GONE);
        holder.expertTagTv.setVisibility(topics.get(p).isDocAnswered() ? View.VISIBLE : View.GONE);

        // If the keyword is in the topic name or the tag line, only the name is highlighted.
        // Otherwise the name is shown with an appended note that quotes the keyword, and the
        // keyword is highlighted there. An empty keyword is contained in every name, so the note
        // never appears.
        if(topics.get(p).getNoticeName().contains(keyword)
                || topicsTag.contains(keyword)){
            holder.topicNameTv.setText(StringSetColorUtil.highlightText(topics.get(p).getNoticeName(),
                    keyword, Color.RED));
        } else {
            // keyword only occurs in the topic content
            String contentDisplay = topics.get(p).getNoticeName()
                    + "(内含“" + keyword + "”内容)";
            holder.topicNameTv.setText(StringSetColorUtil.highlightText(contentDisplay,
                    keyword, Color.RED));
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView topicTagTv;
        TextView topicNameTv;
        TextView expertTagTv;
        TextView masterTagTv;
        TextView attendedNumTv;
        ImageView shareBtn;
        /**
         * Read from the inflated layout before any bind changes it; used to undo the centring
         * applied to rows without answers.
         */
        int attendedNumGravity;
        int topicTagGravity;

        public ViewHolder(View itemView) {
            super(itemView);
            topicNameTv = (TextView) itemView.findViewById(R.id.topic_name);
            topicTagTv = (TextView) itemView.findViewById(R.id.topic_tag);
            expertTagTv = (TextView) itemView.findViewById(R.id.expert_tag);
            masterTagTv = (TextView) itemView.findViewById(R.id.master_tag);
            attendedNumTv = (TextView) itemView.findViewById(R.id.alert_attended_num);
            shareBtn = (ImageView) itemView.findViewById(R.id.share_btn);
            attendedNumGravity = attendedNumTv.getGravity();
            topicTagGravity = topicTagTv.getGravity();

            shareBtn.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The share icon and the whole row share this listener, so the view id chooses between
            // sharing to chat and opening the detail page. Both branches find the topic by the
            // holder's current position.
            if(v.getId() == R.id.share_btn){
                //分享跳转
                Intent i =new Intent(context, ChatActivity.class);
                MSpecialTopic topic = topics.get(getPosition());
                i.putExtra("response_topic_id", topic.getId());
                i.putExtra("response_topic_name", topic.getNoticeName());
                i.putExtra("response_topic_des", topic.getProblem());
                i.putExtra("response_topic_pic", topic.getRecommandAndPic());
                // CLEAR_TOP returns to a chat screen already in the task, finishing the activities
                // above it, instead of stacking another one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
            } else {
                //专题详情
                MSpecialTopic topic = topics.get(getPosition());
                // A query carrying the session member id and topic id is formatted into the column
                // URL template, and the detail screen loads that URL.
                String url = String.format(CommConstants.columnUrl,
                        "?memberId=" + Session.getInstance().getMemberId2() + "&id=" + topic.getId());

                Intent intent = new Intent(context, SpecialTopicDetailImpActivity.class);
                intent.putExtra("hasSend", hasSend);
                intent.putExtra("loadUrl", url);
                intent.putExtra("des", topic.getProblem());
                intent.putExtra("title", topic.getNoticeName());
                intent.putExtra("id", topic.getId());
                intent.putExtra("pic", topic.getRecommandAndPic());
                // NEW_TASK is set because this start goes through the stored Context, which need
                // not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
