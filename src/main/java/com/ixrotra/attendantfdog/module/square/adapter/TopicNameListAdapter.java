/*
 * Shows selectable topic names in a RecyclerView, each row with the topic text and a "new" badge
 * when the topic is flagged new. Tapping a row does not open anything. It sends the topic text
 * back to the hosting activity as an OK result under "topic_name" and finishes that activity. The
 * list is shared with the caller and replaced through setTopics.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.square.bean.MTopicName;
import com.ixrotra.attendantfdog.module.square.view.WriteDiaryActivity;

import java.util.List;

public class TopicNameListAdapter extends RecyclerView.Adapter {

    private List<MTopicName> topics;
    private Context context;
    private Activity activity;

    public TopicNameListAdapter(Context context, Activity activity, List<MTopicName> topics) {
        this.topics = topics;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always builds this adapter's ViewHolder.
        bindTopicName((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic_name, parent, false);
        return new ViewHolder(view);
    }

    public void bindTopicName(ViewHolder viewHolder, int position) {
        // The badge is set both ways on every bind because recycled rows may still show it from an
        // earlier topic.
        if (topics.get(position).isNew()) {
            viewHolder.newTopicBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newTopicBadge.setVisibility(View.GONE);
        }
        viewHolder.topicName.setText(topics.get(position).getContent());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView topicName, newTopicBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            topicName = (TextView) itemView.findViewById(R.id.topic_name);
            newTopicBadge = (TextView) itemView.findViewById(R.id.new_topic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent(context, WriteDiaryActivity.class);
                    // Reads the topic at the holder's current position at tap time, so the name
                    // matches the row even after it has been recycled.
                    data.putExtra("topic_name", topics.get(getPosition()).getContent());
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }

    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the new topics to appear.
     */
    public void setTopics(List<MTopicName> topics) {
        this.topics = topics;
    }
}
