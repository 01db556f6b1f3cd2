/*
 * Shows a list of selected items as headline rows, each drawn from the short video inside an
 * MSelectedModel. The owner supplies the list through setModels. onCreateViewHolder inflates one
 * row layout, and onBindViewHolder fills the thumbnail, the publisher avatar and name, the title
 * and a date-based description. Click listeners are created once per holder and look up the model
 * by the holder's current layout position. A tap on the avatar opens the publisher's personal
 * page, and a tap elsewhere on the row opens the video's detail screen.
 */
package com.ixrotra.attendantfdog.module.show.adapter;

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
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeadlineAdapter extends RecyclerView.Adapter<HeadlineAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns zero before any data is set. Every entry must carry a
     * video, because binding and both click handlers call getVideo with no check.
     */
    private List<MSelectedModel> models = new ArrayList<>();
    private ImageLoader imageLoader;

    public HeadlineAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public List<MSelectedModel> getModels() {
        return models;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must trigger a
     * refresh afterwards.
     */
    public void setModels(List<MSelectedModel> models) {
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_headline_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MShortVideoModel model = models.get(position).getVideo();
        imageLoader.displayImage(model.getThumbnail(), holder.thumbnail);
        UserUtils.setUserAvatar(context, model.getPublisher().getNickname(), model.getPublisher().getAvatar(), holder.avatar);
        holder.title.setText(model.getTitle());
        holder.name.setText(model.getPublisher().getNickname());
        // The description is the video date followed by a fixed suffix.
        holder.desc.setText(model.getDate() + "的大新闻");
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView desc;
        ImageView thumbnail;
        ImageView avatar;
        TextView title;
        TextView time;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.desc);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            name = (TextView) itemView.findViewById(R.id.name);
            // Listeners are attached once, when the holder is built, and read getLayoutPosition at
            // click time, so a recycled holder opens the item it currently shows.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalActivity.class);
                    intent.putExtra("ownerMemberId", models.get(getLayoutPosition()).getVideo().getPublisher().getMemberId());
                    // The publisher is passed as the page owner and the session's member id as the
                    // visitor.
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("videoId",models.get(getLayoutPosition()).getVideo().getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
