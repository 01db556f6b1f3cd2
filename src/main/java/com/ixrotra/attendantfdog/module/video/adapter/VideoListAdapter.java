/*
 * Shows a list of short videos, one row per video, with the publisher's name, avatar and
 * verification icon, a thumbnail and the description. Tapping a row opens that video's detail
 * screen by id. In select mode each row shows a check box, and its state is stored on the video
 * model itself, so selections live in the videos list rather than in the adapter.
 */
package com.ixrotra.attendantfdog.module.video.adapter;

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

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing list used by binding, row taps and check changes. setVideos replaces the reference
     * and does not notify the RecyclerView.
     */
    private List<MShortVideoModel> videos = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * When true, rows show a check box tied to each video's select flag. The flag is read only
     * when a row is bound, so rows already on screen change only after they are bound again.
     */
    private boolean selectMode = false;

    public VideoListAdapter(Context context) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
    }

    public List<MShortVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(List<MShortVideoModel> videos) {
        this.videos = videos;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video_item, parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // Every view is set on each bind so a recycled row shows nothing left over from its
        // previous video.
        MShortVideoModel video = videos.get(position);
        if (video.getPublisher() != null) {
            holder.nameText.setText(video.getPublisher().getNickname());
            UserUtils.setUserAvatar(context, video.getPublisher().getMemberId(), video.getPublisher().getAvatar(), holder.avatarImage);
            if (video.getPublisher().isAuthenticated()) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            // With no publisher, the name is cleared, a blank avatar is requested and the
            // verification icon is hidden.
            holder.nameText.setText("");
            UserUtils.setUserAvatar(context, "", "", holder.avatarImage);
            holder.vipIcon.setVisibility(View.GONE);
        }
        // ImageLoader loads the thumbnail URL into picImage.
        imageLoader.displayImage(video.getThumbnail(), holder.picImage);
        holder.descText.setText(video.getContent());

        // In select mode the box reflects the stored flag. Outside it the box is hidden, and the
        // stored flags are left untouched.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(video.isSelect());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holds one row's views. Its listeners look the video up by the holder's current layout
     * position rather than by a position captured at bind time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;
        TextView nameText;
        TextView descText;

        ImageView picImage;
        ImageView avatarImage;
        ImageView vipIcon;

        public ViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.name);
            descText = (TextView) v.findViewById(R.id.desc);
            picImage = (ImageView) v.findViewById(R.id.pic);
            avatarImage = (ImageView) v.findViewById(R.id.avatar);
            vipIcon = (ImageView) v.findViewById(R.id.vip);
            checkBox = (CheckBox) v.findViewById(R.id.checkBoxBtn);
            // Attached once per holder. Each check change writes the new state into the video at
            // this holder's current layout position.
            checkBox.setOnCheckedChangeListener(this);
            // Tapping a row opens the detail screen with the tapped video's id.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("videoId", videos.get(getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            videos.get(getLayoutPosition()).setSelect(isChecked);
        }
    }
}
