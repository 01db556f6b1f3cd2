/*
 * RecyclerView adapter that inflates row_incident_history_item rows and caches their child views
 * in ViewHolder, sending each bind through bindItemViewHolder. The nested MyAdapter is an
 * ArrayAdapter of picture strings for a GridView. It shows each picture through a URL built from
 * imageUrl640Format. A tap on a cell opens ShowBigImagesUtilActivity with the whole list and the
 * index that was tapped.
 */
package com.ixrotra.attendantfdog.module.incident.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.ui.activity.ShowBigImagesUtilActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IncidentHistoryAdapter extends RecyclerView.Adapter{
    /**
     * Taken from the parent in createItemViewHolder. MyAdapter's click handler starts activities
     * with it, so it is null until the first row has been created.
     */
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_incident_history_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView timesView;
        TextView nameView;
        TextView dateView;
        TextView contentView;
        ImageView driverView;
        GridView gridView;


        public ViewHolder(View itemView) {
            super(itemView);

            timesView = (TextView)itemView.findViewById(R.id.times);
            nameView = (TextView)itemView.findViewById(R.id.name);
            dateView = (TextView)itemView.findViewById(R.id.date);
            contentView = (TextView)itemView.findViewById(R.id.content);
            driverView = (ImageView)itemView.findViewById(R.id.driver);
            gridView = (GridView)itemView.findViewById(R.id.gridView);
        }
    }
    private class MyAdapter extends ArrayAdapter<String> implements View.OnClickListener{

        private int layoutResId;
        private List<String> pics;

        public MyAdapter(Context context, int layoutResId) {
            super(context,layoutResId);
            this.layoutResId = layoutResId;
        }

        /**
         * resource goes to the ArrayAdapter superclass, while layRes is the layout that getView
         * inflates. pics serves both as the adapter's data and as the list sent on click.
         */
        public MyAdapter(Context context, int resource, List<String> pics,int layRes) {
            super(context,resource, pics);
            layoutResId = layRes;
            this.pics = pics;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            View rowView;
            ViewHolder holder;
            // A new cell gets a holder stored in its tag and this adapter as its click listener. A
            // recycled cell reuses that tag, so each view is set up only once.
            if (row == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(parent.getContext()).inflate(layoutResId,
                        parent, false);
                holder.picView = (ImageView) rowView.findViewById(R.id.picItem);
                rowView.setTag(holder);
                rowView.setOnClickListener(this);
            } else {
                holder = (ViewHolder) row.getTag();
                rowView = row;
            }
            // position is rewritten on every call because a recycled cell may now show another
            // item; onClick reads it back from the tag.
            holder.position = position;

            // Each item is put into the imageUrl640Format pattern with String.format before
            // ImageLoader fetches it into the cell.
            imageLoader.displayImage(String.format(CommConstants.imageUrl640Format, getItem(position)),holder.picView);
            return rowView;
        }

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();

            Intent intent = new Intent(context, ShowBigImagesUtilActivity.class);
            Bundle bundle = new Bundle();
            // The raw cast requires pics to be an ArrayList, because putStringArrayList accepts
            // only that type.
            bundle.putStringArrayList("pics", (ArrayList) pics);
            intent.putExtras(bundle);
            intent.putExtra("curr_image", holder.position);

            context.startActivity(intent);
        }

        class ViewHolder{
            ImageView picView;
            int position;
        }
    }
}
