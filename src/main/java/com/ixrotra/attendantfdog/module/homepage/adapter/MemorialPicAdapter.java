/*
 * Backs a RecyclerView of picture thumbnails that the user can grow up to maxCount and shrink by
 * deleting. Rows are the picPaths entries followed by one add slot, which disappears once the list
 * reaches maxCount; getItemCount, getItemViewType and bindHolder all depend on that rule. Deleting
 * mutates the caller's list in place and notifies the IPicModify listener, while tapping the add
 * slot hands the clicked view to the listener; the adapter itself never adds paths.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemorialPicAdapter extends RecyclerView.Adapter {

    /**
     * Assigned by reference in the constructor, so removals here change the list the caller passed
     * in.
     */
    private List<String> picPaths;

    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Upper bound on pictures; once picPaths.size() equals it, no add slot is shown.
     */
    private int maxCount;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SDCardImageLoader localLoader;

    private IPicModify listener;

    public MemorialPicAdapter(int maxCount, IPicModify listener, List<String> paths){
        picPaths = paths;

        this.maxCount = maxCount;

        this.listener = listener;

        // Local files are decoded at screen size by a separate loader; server paths go through the
        // shared ImageLoader.
        localLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    public static interface IPicModify{
        void onPicRemoved();
        void onAddItem(View view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((TextViewHolder)viewHolder, i);
    }

    public TextViewHolder inflateViewHolder(ViewGroup viewGroup, int itemType){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(itemType == TYPE_ADD ? R.layout.item_pic_add : R.layout.item_pic, viewGroup, false);
        return new TextViewHolder(view);
    }

    public void bindHolder(final TextViewHolder holder, int i){
        // Index equal to size is the add slot; at maxCount this index is never bound because the
        // item count stops at size.
        if(i == picPaths.size()){
            holder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyAddItem(v);
                }
            });
        }else{
            final String path = picPaths.get(i);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, since earlier removals shift rows
                    // after this holder was bound.
                    removePic(holder.getLayoutPosition());
                }
            });
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.picImage.setTag(picPaths.get(i));

            // Paths starting with "/memorial" are on the server, others are local files
            if(!picPaths.get(i).startsWith("/memorial")){
                localLoader.displayImage(2, picPaths.get(i), holder.picImage);
            }else{
                imageLoader.displayImage(CommConstants.IMAGE_BASE_URL + picPaths.get(i), holder.picImage);
            }
        }
    }

    private void notifyAddItem(View v){
        if(listener != null){
            listener.onAddItem(v);
        }
    }

    private void removePic(int position){
        // A full refresh rather than an item-level notify, so the add slot reappears when the list
        // drops below maxCount.
        picPaths.remove(position);
        notifyDataSetChanged();

        if(listener != null){
            listener.onPicRemoved();
        }
    }

    @Override
    public int getItemViewType(int position) {

        final int result;
        // E.g. maxCount 3: with 2 paths there are 3 rows and position 2 is the add slot; with 3
        // paths there are 3 rows, all pictures.
        if(position == picPaths.size() && picPaths.size() != maxCount){
            result = TYPE_ADD;
        }else{
            result = TYPE_PIC;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return picPaths.size() == maxCount ? picPaths.size() : picPaths.size() + 1;
    }
}
