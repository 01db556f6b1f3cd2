/*
 * Binds MSelectedModel entries into rows built from row_video_show_item, each showing the video
 * thumbnail through the shared universal ImageLoader and the video title. The list flow is the
 * same as in the other show adapter: RecyclerView callbacks delegate to newViewHolder and
 * bindViewHolder, and setSelectedModels swaps the list without notifying. A row tap starts
 * VideoDetailActivity with the entry's video id under "videoId".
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
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoShowKnowledgeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MSelectedModel> selectedModels = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public VideoShowKnowledgeAdapter(Context context){
        this.context=context;
    }

    public List<MSelectedModel> getSelectedModels() {
        return selectedModels;
    }

    public void setSelectedModels(List<MSelectedModel> selectedModels) {
        this.selectedModels = selectedModels;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // The ids thumbnail and title that ViewHolder looks up must exist in row_video_show_item.
        View view = LayoutInflater.from(context).inflate(R.layout.row_video_show_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Both thumbnail and title are overwritten on every bind, so a recycled row keeps nothing
        // from its previous entry. getVideo() must not be null.
        MSelectedModel model = selectedModels.get(position);

        imageLoader.displayImage(model.getVideo().getThumbnail(),holder.thumbnail);
        holder.titleText.setText(model.getVideo().getTitle());
    }

    @Override
    public int getItemCount() {
        return selectedModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            titleText=(TextView)itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    // The position is taken when the row is clicked, so after list changes the id
                    // still matches the entry that row displays.
                    intent.putExtra("videoId", selectedModels
                            .get(getLayoutPosition()).getVideo().getId());
                    context.startActivity(intent);
                }
            });
        }

        ImageView thumbnail;
        TextView titleText;
    }
}
