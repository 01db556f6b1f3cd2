/*
 * Shows each topic as a row with its name and up to four video thumbnails, and routes taps. A tap
 * on the row opens STopicDetailActivity with the topic id, and a tap on a thumbnail opens
 * VideoDetailActivity with that video's id. When a topic has more than four videos, the fourth
 * slot becomes a "more" tile that opens MyVideoActivity for the topic. fillViewHolder decides
 * which slots are visible, and the holder's onClick relies on that choice to map each slot to a
 * video index. setTopicList keeps the caller's list and does not notify the adapter.
 */
package com.ixrotra.attendantfdog.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPartyTopicAdapter extends RecyclerView.Adapter<MyPartyTopicAdapter.ViewHolder> {
    private Context context;
    /**
     * Empty until setTopicList swaps in the caller's list, so getItemCount is 0 before data
     * arrives.
     */
    private List<MTopicModel> topicList = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyPartyTopicAdapter(Context context) {
        this.context = context;
    }

    public List<MTopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<MTopicModel> topicList) {
        this.topicList = topicList;
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fillViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_party_topic_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    public void fillViewHolder(ViewHolder viewHolder, int position) {
        MTopicModel model = topicList.get(position);

        viewHolder.name.setText(model.getTopic());
        // Every branch sets all four slots, because a recycled holder keeps the visibility and
        // images of the topic it showed before. Slots past the video count are INVISIBLE rather
        // than GONE, so they keep their space in the layout. For example, with 2 videos pic1 and
        // pic2 load the first two thumbnails and pic3 and pic4 are hidden.
        if (model.getVideoList().size() == 0) {
            viewHolder.pic1.setVisibility(View.INVISIBLE);
            viewHolder.pic2.setVisibility(View.INVISIBLE);
            viewHolder.pic3.setVisibility(View.INVISIBLE);
            viewHolder.pic4.setVisibility(View.INVISIBLE);
        } else if (model.getVideoList().size() == 1) {
            viewHolder.pic1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(0).getThumbnail(), viewHolder.pic1);
            viewHolder.pic2.setVisibility(View.INVISIBLE);
            viewHolder.pic3.setVisibility(View.INVISIBLE);
            viewHolder.pic4.setVisibility(View.INVISIBLE);
        } else if (model.getVideoList().size() == 2) {
            viewHolder.pic1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(0).getThumbnail(), viewHolder.pic1);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(1).getThumbnail(), viewHolder.pic2);
            viewHolder.pic3.setVisibility(View.INVISIBLE);
            viewHolder.pic4.setVisibility(View.INVISIBLE);
        } else if (model.getVideoList().size() == 3) {
            viewHolder.pic1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(0).getThumbnail(), viewHolder.pic1);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(1).getThumbnail(), viewHolder.pic2);
            viewHolder.pic3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(2).getThumbnail(), viewHolder.pic3);
            viewHolder.pic4.setVisibility(View.INVISIBLE);
        } else if (model.getVideoList().size() == 4) {
            viewHolder.pic1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(0).getThumbnail(), viewHolder.pic1);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(1).getThumbnail(), viewHolder.pic2);
            viewHolder.pic3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(2).getThumbnail(), viewHolder.pic3);
            viewHolder.pic4.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(3).getThumbnail(), viewHolder.pic4);
        } else {
            viewHolder.pic1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(0).getThumbnail(), viewHolder.pic1);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(1).getThumbnail(), viewHolder.pic2);
            viewHolder.pic3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getVideoList().get(2).getThumbnail(), viewHolder.pic3);
            viewHolder.pic4.setVisibility(View.VISIBLE);
            // Cancels any image load still pending on pic4 from an earlier bind, so a late
            // thumbnail cannot replace the tile. Clearing the drawable lets the background
            // resource show through.
            imageLoader.cancelDisplayTask(viewHolder.pic4);
            viewHolder.pic4.setImageDrawable(null);
            viewHolder.pic4.setBackgroundResource(R.drawable.icon_more_video);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name;
        ImageView pic1;
        ImageView pic2;
        ImageView pic3;
        ImageView pic4;
        TextView extraText;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            pic1 = (ImageView) view.findViewById(R.id.pic1);
            pic2 = (ImageView) view.findViewById(R.id.pic2);
            pic3 = (ImageView) view.findViewById(R.id.pic3);
            pic4 = (ImageView) view.findViewById(R.id.pic4);
            // All four slots share the holder's onClick, which tells them apart by view id.
            pic1.setOnClickListener(this);
            pic2.setOnClickListener(this);
            pic3.setOnClickListener(this);
            pic4.setOnClickListener(this);

            // The row as a whole opens the topic detail, while a tap on a thumbnail is handled by
            // that thumbnail's own listener instead.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, STopicDetailActivity.class);
                    intent.putExtra("id", topicList.get(getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // fillViewHolder shows slot N only when the topic has at least N videos, so the index
            // read for a tapped, visible slot exists.
            MTopicModel model = topicList.get(getLayoutPosition());
            String id = null;
            switch (view.getId()) {
                case R.id.pic1:
                    id = model.getVideoList().get(0).getId();
                    break;
                case R.id.pic2:
                    id = model.getVideoList().get(1).getId();
                    break;
                case R.id.pic3:
                    id = model.getVideoList().get(2).getId();
                    break;
                // Any id other than pic1 to pic3 is treated as pic4. Index 3 is read before the
                // size check, which works in both cases because pic4 is visible only with four or
                // more videos. With more than four, the tap opens MyVideoActivity with type "C"
                // and the topic id, and returns before the video-detail launch.
                default:
                    id = model.getVideoList().get(3).getId();
                    if (model.getVideoList().size() > 4) {
                        Intent intent = new Intent(context, MyVideoActivity.class);
                        intent.putExtra("type", "C");
                        intent.putExtra("topicId", model.getId());
                        context.startActivity(intent);
                        return;
                    }
                    break;
            }

            // Reached for pic1 to pic3, and for pic4 when the topic has exactly four videos.
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("videoId", id);
            context.startActivity(intent);
        }
    }
}
