/*
 * Shows image file paths as thumbnail tiles, each with a delete button. Deleting removes the path
 * from the list and then reports the change through IPicModify.onPicsChanged. Every position uses
 * the same item layout and TextViewHolder. Images are drawn by an SDCardImageLoader sized to the
 * screen. The path list is the caller's own object, so a removal here also changes the caller's
 * list.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;

import java.util.List;

/**
 * RecyclerView {@link RecyclerView.Adapter} for the item list.
 */
public class RemindEditorAdapter extends RecyclerView.Adapter<TextViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ADD = 1;

    private List<String> paths;

    private IPicModify listener;

    private int maxPics;

    private SDCardImageLoader imageLoader;

    public RemindEditorAdapter(int maxPics, IPicModify listener, List<String> paths) {
        this.paths = paths;
        this.maxPics = maxPics;
        this.listener = listener;
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, final int position) {
        final String path = paths.get(position);
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // earlier deletions shift rows. For example, after row 0 is deleted, the row bound
                // at 2 sits at 1. NO_POSITION means the row is being removed or is detached, so
                // the click is dropped.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    removeItem(current);
                }
            }
        });
        holder.deleteImage.setVisibility(View.VISIBLE);
        // The tag records which path this image view now shows.
        holder.picImage.setTag(paths.get(position));
        imageLoader.displayImage(2, paths.get(position), holder.picImage);
    }

    private void notifyAddItem(View view) {
        if (null != listener) {
            listener.onAddItem(view);
        }
    }

    private void removeItem(int position) {
        // The list is changed before notifyItemRemoved, so getItemCount already matches the new
        // state when RecyclerView runs the removal.
        paths.remove(position);
        notifyItemRemoved(position);

        // The listener is optional; when it is null, the removal still happens and nothing is
        // reported.
        if (null != listener) {
            listener.onPicsChanged();
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports the item type, so onCreateViewHolder always builds a picture
        // tile.
        return VIEW_TYPE_ITEM;

    }

    /**
     * Callback supplied by the host and stored by the constructor. onPicsChanged fires after each
     * delete, once the row removal has been posted.
     */
    public interface IPicModify {
        void onPicsChanged();
        void onAddItem(View v);
    }

}
