/*
 * Shows MTopicModel topics as RecyclerView rows with the topic title and its discussion, fan and
 * read counts. Tapping a row opens STopicDetailActivity with that topic's id. The topic list
 * starts empty and is replaced through setTopics, and the click handler reads whatever list the
 * adapter holds at click time.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicAttentionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so the view shows no rows until setTopics supplies data.
     */
    private List<MTopicModel> topics = new ArrayList<MTopicModel>();

    public TopicAttentionAdapter(Context context) {
        this.context = context;
    }

    public List<MTopicModel> getTopics() {
        return topics;
    }

    public void setTopics(List<MTopicModel> topics) {
        // Only swaps the reference, so the caller must notify the adapter for the rows to change.
        this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createTopicViewHolder(parent, viewType);
        return holder;
    }

    /**
     * Lint's DefaultLocale warning is suppressed because bindTopic formats numbers with
     * String.format without a locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createTopicViewHolder returns this adapter's ViewHolder.
        bindTopic((ViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public ViewHolder createTopicViewHolder(ViewGroup parent, int itemViewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_topic_attention_item, parent,
                false);

        return new ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    public void bindTopic(ViewHolder holder, int position) {
        MTopicModel topic = topics.get(position);
        holder.titleView.setText(topic.getTopic());
        // Each count is formatted as an integer after its label, so 12 comments read "讨论：12".
        holder.commentsView.setText(String.format("讨论：%d", topic.getCommentCount()));
        holder.fansView.setText(String.format("粉丝：%d", topic.getFansCount()));
        holder.readView.setText(String.format("阅读：%d", topic.getReadCount()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView extraView;

        TextView readView;

        TextView fansView;

        TextView commentsView;

        public ViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.title);
            readView = (TextView) view.findViewById(R.id.read);
            fansView = (TextView) view.findViewById(R.id.fans);
            commentsView = (TextView) view.findViewById(R.id.comments);

            // 设置item点击事件
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so a recycled holder opens the
                    // topic its row now shows, and only that topic's id is passed, in the "id"
                    // extra.
                    Intent intent = new Intent(context, STopicDetailActivity.class);
                    intent.putExtra("id",
                            TopicAttentionAdapter.this.topics.get(ViewHolder.this.getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }

    }

}
