/*
 * Feeds a RecyclerView that has a header with short-video rows, each showing the publisher's
 * avatar and name, a thumbnail and the text content. The base adapter asks getCount for the number
 * of content rows and calls onCreateContentView and onBindView, which forward to the public
 * createContentHolder and bindContentHolder. Each ViewHolder wires two taps: the avatar opens the
 * publisher's personal page and the row opens the video's detail page, both finding the video at
 * layout position minus one. The adapter and its holders read the same videos list, so replacing
 * it through setVideos changes what later binds and taps see.
 */
package com.ixrotra.attendantfdog.module.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecloud.pulltozoomview.demo.recyclerview.RecyclerViewHeaderAdapter;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class STopicDetailAdapter extends RecyclerViewHeaderAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MShortVideoModel> videos = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty default; the list
     * must be non-null because getCount calls size on it.
     */
    public STopicDetailAdapter(Context context, List<MShortVideoModel> list) {
        super(context);
        this.context = context;
        videos = list;
        inflater = LayoutInflater.from(context);
    }

    public List<MShortVideoModel> getVideos() {
        return videos;
    }

    /**
     * Swaps the list reference only; no change notification is sent here.
     */
    public void setVideos(List<MShortVideoModel> videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    /**
     * Returns 2 for every header position, so all headers share one view type.
     */
    @Override
    public int getViewType(int headerPosition) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    /**
     * Inflates row_video_item with attachToRoot false, because RecyclerView attaches the row view
     * itself.
     */
    public ViewHolder createContentHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder headerHolder, int position) {
        // The cast holds because onCreateContentView always returns this class's ViewHolder.
        bindContentHolder((ViewHolder) headerHolder, position);
    }

    public void bindContentHolder(final ViewHolder holder, int position) {
        MShortVideoModel video = videos.get(position);
        // When there is no publisher, the avatar and name are cleared for this row.
        if (video.getPublisher() != null) {
            UserUtils.setUserAvatar(context, video.getPublisher().getNickname(), video.getPublisher().getAvatar(), holder.avatarView);
            holder.nameView.setText(video.getPublisher().getNickname());
        } else {
            UserUtils.setUserAvatar(context, "", "", holder.avatarView);
            holder.nameView.setText("");
        }
        // The thumbnail and text are set on every bind, so a recycled row never keeps another
        // video's content.
        imageLoader.displayImage(video.getThumbnail(), holder.picView);
        holder.descView.setText(video.getContent());
    }

    /**
     * An inner, non-static class, so the click listeners can reach the adapter's context and its
     * current videos list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        ImageView picView;
        ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            descView = (TextView) itemView.findViewById(R.id.desc);
            picView = (ImageView) itemView.findViewById(R.id.pic);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the header occupies position 0, so list items start at 1
                    MShortVideoModel video = videos.get(getLayoutPosition() - 1);
                    // Avatar taps are ignored for a video without a publisher, in line with the
                    // blank avatar shown for it.
                    if (video.getPublisher() == null) {
                        return;
                    }
                    Intent intent = new Intent(context, PersonalActivity.class);
                    // The profile screen gets the publisher's member id as owner and the session's
                    // member id as visitor.
                    intent.putExtra("ownerMemberId", video.getPublisher().getMemberId());
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    // For example, a tap on layout position 3 opens the video at index 2; unlike
                    // the avatar tap, this one does not need a publisher.
                    intent.putExtra("videoId", videos.get(getLayoutPosition() - 1).getId());
                    context.startActivity(intent);
                }
            });
        }

    }
}
