/*
 * Lists special topics found by a keyword search. Each row shows the topic name, its tags and its
 * answer count, with the keyword highlighted in red. If neither the name nor the tags contain the
 * keyword, a note is added to the name saying the topic contains it. setKeyword only changes the
 * field, so the caller must rebind rows. Tapping a row opens SpecialTopicDetailImpActivity with a
 * page URL built from the session member id and the topic id.
 */
package com.ixrotra.attendantfdog.module.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<SpecialTopicAdapter.ViewHolder> {
    Context context;
    List<MSpecialTopic> topics;
    /**
     * keyword is used in contains() while binding, so it must not be null.
     */
    private String keyword;
    public SpecialTopicAdapter(Context context, List<MSpecialTopic> topics, String keyword) {
        this.context = context;
        this.topics = topics;
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_special_topic, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag text is "标签：" followed by each tag and a space. Tags [x, y] give "标签：x y ", and
        // the keyword is searched in this string as well as in the name.
        String tags = "标签：";
        for (int i = 0; i < topics.get(position).getTagList().size();
             i++) {
            tags += topics.get(position).getTagList().get(i) + " ";
        }

        // 如果没人答
        if (topics.get(position).getAnswerNum() == 0) {
            holder.attendedNum.setGravity(Gravity.CENTER_VERTICAL);
            holder.topicTag.setGravity(Gravity.CENTER_VERTICAL);
            holder.attendedNum.setVisibility(View.GONE);
        } else {
            holder.attendedNum.setGravity(holder.attendedNumGravity);
            holder.topicTag.setGravity(holder.topicTagGravity);
            holder.attendedNum.setVisibility(View.VISIBLE);
        }

        holder.topicTag.setText(StringSetColorUtil.highlightText(tags, keyword, Color.RED));
        holder.attendedNum.setText(context.getString(R.string.attended_num, topics.get
                (position).getAnswerNum()));

        holder.masterTag.setVisibility(topics.get(position).isTalentAnswered() ? View.VISIBLE :
                View.GONE);

        holder.expertTag.setVisibility(topics.get(position).isDocAnswered() ? View.VISIBLE :
                View.GONE);

        // The name is only highlighted when it or the tag text contains the keyword. Otherwise a
        // note is added: with keyword k, name "abc" and no k in the tags, the name shows
        // "abc(内含“k”内容)" with k in red.
        if (topics.get(position).getNoticeName().contains(keyword) || tags.contains(keyword)) {
            holder.topicName.setText(StringSetColorUtil.highlightText(topics.get(position).getNoticeName(), keyword, Color.RED));
        } else {
            holder.topicName.setText(StringSetColorUtil.highlightText(topics.get(position).getNoticeName() +
                    "(内含“" + keyword + "”内容)", keyword, Color.RED));
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView topicName;
        TextView topicTag;
        TextView attendedNum;
        /**
         * These fields hold the gravities from the layout, read once in the constructor, so
         * onBindViewHolder can restore them after it centres the views.
         */
        int attendedNumGravity;
        int topicTagGravity;

        TextView expertTag;
        TextView masterTag;

        public ViewHolder(View view) {
            super(view);
            topicName = (TextView) view.findViewById(R.id.topic_name);
            topicTag = (TextView) view.findViewById(R.id.topic_tag);
            expertTag = (TextView) view.findViewById(R.id.expert_tag);
            masterTag = (TextView) view.findViewById(R.id.master_tag);
            attendedNum = (TextView) view.findViewById(R.id.alert_attended_num);
            attendedNumGravity = attendedNum.getGravity();
            topicTagGravity = topicTag.getGravity();
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MSpecialTopic topic = topics.get(getPosition());
            // The query string "?memberId=…&id=…" is substituted into CommConstants.columnUrl, and
            // the result is passed as loadUrl.
            String param = "?memberId=" + Session.getInstance().getMemberId2() + "&id=" + topic
                    .getId();
            String url = String.format(CommConstants.columnUrl, param);
            Intent intent = new Intent(context, SpecialTopicDetailImpActivity.class);
            intent.putExtra("loadUrl", url);
            intent.putExtra("title", topic.getNoticeName());
            intent.putExtra("id", topic.getId());
            // FLAG_ACTIVITY_NEW_TASK allows startActivity to work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
