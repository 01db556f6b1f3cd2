/*
 * Lists public stories in a RecyclerView, drawing the first row as a head item and the rest as
 * body rows, and each row opens the news detail screen on tap. getItemViewType marks position 0 as
 * the head, and inflateViewHolder picks the layout from that type. The ViewHolder looks up only
 * the views that layout holds, so bindStory must fill fields by the same type test. Binding and
 * click handling share the stories list.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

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
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.video.bean.MStoryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublicStoryListAdapter extends RecyclerView.Adapter<PublicStoryListAdapter.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private Context context;
    private ImageLoader imageLoader;
    private List<MStoryModel> stories;

    public PublicStoryListAdapter(Context context) {
        // Starts empty, so getItemCount is 0 until setStories supplies data.
        stories = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        this.context = context;
    }

    public List<MStoryModel> getStories() {
        return stories;
    }

    public void setStories(List<MStoryModel> stories) {
        this.stories = stories;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(PublicStoryListAdapter.ViewHolder holder, int position) {

        bindStory(holder, position);

    }

    @Override
    public PublicStoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView contentText, readAndLikeText, nameText;
        ImageView image;
        TextView titleText;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Head rows get contentText, body rows get readAndLikeText and nameText; the fields
            // for the other type stay null, so binding must follow the same split.
            if (viewType == TYPE_HEAD) {
                contentText = (TextView) itemView.findViewById(R.id.content);
            } else {
                readAndLikeText = (TextView) itemView.findViewById(R.id.readAndLike);
                nameText = (TextView) itemView.findViewById(R.id.name);
            }
            image = (ImageView) itemView.findViewById(R.id.image);
            titleText = (TextView) itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so recycled holders open the story they now
                    // show.
                    MStoryModel story = stories.get(getLayoutPosition());

                    // Opened through an implicit action string, with the story's news id and
                    // content type as extras.
                    Intent detailIntent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                    detailIntent.putExtra("newsId", story.getNewsId());
                    detailIntent.putExtra("contentType", story.getContentType());
                    context.startActivity(detailIntent);

                }
            });
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.row_public_story_head, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_public_story_body, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @SuppressLint("SetTextI18n")
    public void bindStory(ViewHolder holder, int position) {

        // Recomputed from the position rather than read from the holder; it matches because both
        // come from getItemViewType.
        int viewType = getItemViewType(position);

        MStoryModel story = stories.get(position);

        // Every row loads its image through the commImageApp184Format template filled with the
        // story's picture path.
        imageLoader.displayImage(String.format(CommConstants.commImageApp184Format, story.getPic()), holder.image);

        holder.titleText.setText(story.getTitle());

        if (viewType == TYPE_HEAD) {
            holder.contentText.setText(story.getAbstr());
        } else {
            holder.nameText.setText(story.getMember().getNickname());
            // Read and like counts go on one line, for example 阅读:12  喜欢:3 for 12 reads and 3
            // likes.
            holder.readAndLikeText.setText("阅读:" + String.valueOf(story.getReadCount())
                    + "  喜欢:" + String.valueOf(story.getLikeCount()));
        }

    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the head, so an empty list has no head and a one-item list has no
        // body rows.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_BODY;
    }
}
