/*
 * Shows a list of MSelectedModel entries as RecyclerView rows built from row_video_item, with the
 * publisher's nickname, avatar and authenticated badge, the video thumbnail and its content text.
 * onCreateViewHolder and onBindViewHolder only delegate to newViewHolder and bindViewHolder, which
 * do the work. The selectedModels list is shared by binding and by each row's click listener, and
 * a click opens VideoDetailActivity with the tapped entry's video id under the "videoId" extra.
 * Callers fill the list through setSelectedModels or by changing the list that getSelectedModels
 * returns, and must then notify the adapter themselves.
 */
package com.ixrotra.attendantfdog.module.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoShowAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read both when binding and when a row is clicked. It starts empty, so getItemCount returns 0
     * until data is set.
     */
    private List<MSelectedModel> selectedModels = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns this adapter's ViewHolder in every
        // case.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public VideoShowAdapter(Context context){
        this.context=context;
    }

    public List<MSelectedModel> getSelectedModels() {
        return selectedModels;
    }

    /**
     * Only the reference is swapped. The adapter calls no notify method here, so the caller must
     * tell RecyclerView that the data changed.
     */
    public void setSelectedModels(List<MSelectedModel> selectedModels) {
        this.selectedModels = selectedModels;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_video_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Every entry must carry a video, because getVideo() is dereferenced below without a null
        // check.
        MSelectedModel model = selectedModels.get(position);
        if (model.getVideo().getPublisher() != null) {
            holder.nameText.setText(model.getVideo().getPublisher().getNickname());
            UserUtils.setUserAvatar(context,
                    model.getVideo().getPublisher().getNickname(),
                    model.getVideo().getPublisher().getAvatar(), holder.avatar);
            if (model.getVideo().getPublisher().isAuthenticated()) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            // Holders are recycled, so this branch clears the name, avatar and badge that an
            // earlier entry may have left in the row.
            holder.nameText.setText("");
            UserUtils.setUserAvatar(context, "", "", holder.avatar);
            holder.vipIcon.setVisibility(View.GONE);
        }


        ImageLoaderHelper.getInstance().displayImageWithDefaults(model.getVideo().getThumbnail(), holder.thumbnail);
        holder.descText.setText(model.getVideo().getContent());
    }

    @Override
    public int getItemCount() {
        return selectedModels.size();
    }

    /**
     * An inner, non-static class, so the click listener can reach the adapter's context and
     * selectedModels.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            descText = (TextView) itemView.findViewById(R.id.desc);
            thumbnail = (ImageView) itemView.findViewById(R.id.pic);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    // getLayoutPosition is read at click time instead of a position captured at
                    // bind time, so the id comes from the entry the row shows at that moment.
                    intent.putExtra("videoId", selectedModels
                            .get(getLayoutPosition()).getVideo().getId());
                    context.startActivity(intent);
                }
            });
        }

        TextView nameText;
        TextView descText;
        ImageView avatar;
        ImageView vipIcon;
        ImageView thumbnail;
    }
}
