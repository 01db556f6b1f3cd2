/*
 * Feeds a RecyclerView of picture thumbnails loaded from file paths, followed by one trailing add
 * tile while fewer than maxCount paths are held. The adapter shares the caller's path list: a tap
 * on a tile's delete button removes that path from the list directly, refreshes, and then tells
 * the IPicModify listener. Adding is left entirely to the listener, which receives the tapped add
 * view. getItemCount and getItemViewType follow one rule, so the add tile exists only at position
 * picPaths.size() and only while the list is below the limit.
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

public class AddRemoveNumberedAdapter extends RecyclerView.Adapter<TextViewHolder> {
    /**
     * Held by reference, not copied, so the caller sees each removal and must call a notify method
     * itself after adding paths.
     */
    private List<String> picPaths;

    private SDCardImageLoader imageLoader;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ADD = 1;
    private int maxCount;
    public AddRemoveNumberedAdapter(int maxCount, IPicModify obj, List<String> paths) {
        picPaths = paths;
        this.maxCount = maxCount;
        picModifyListener = obj;
        // Given the screen width and height once; this single loader serves every bound item.
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType==VIEW_TYPE_ADD?R.layout.item_pic_add:R.layout.item_pic, parent, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, final int position) {
        // Only the add tile can sit at this position, since the count includes an extra slot only
        // when the list is not at maxCount.
        if(position == picPaths.size()) {//add
            holder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClick(view);
                }
            });
        } else {//item
            String filePath = picPaths.get(position);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at click time rather than the bound position,
                    // which may be stale after an earlier removal shifted the rows.
                    removeItem(holder.getPosition());
                }
            });

            holder.picImage.setTag(picPaths.get(position));
            imageLoader.displayImage(2, picPaths.get(position), holder.picImage);
        }


    }

    private IPicModify picModifyListener;
    private void onAddClick(View view) {
        if(picModifyListener != null) {
            picModifyListener.onAddItem(view);
        }
    }

    private void removeItem(int position) {
        picPaths.remove(position);
        // A full refresh is used because every later tile moves up one place and the add tile may
        // reappear once the list drops below maxCount.
        notifyDataSetChanged();

        if(picModifyListener != null) {
            picModifyListener.onItemRemoved();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == picPaths.size() && picPaths.size() != maxCount? VIEW_TYPE_ADD : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = picPaths.size();
        // Example with maxCount 3: two paths give a count of 3 with the add tile at position 2;
        // three paths give a count of 3 and no add tile.
        return (count == maxCount ? count : count+1);

    }

    /**
     * Implemented by the host screen; the listener may be null, in which case add taps do nothing
     * and removals happen without a callback.
     */
    public interface IPicModify {
        void onAddItem(View view);

        void onItemRemoved();
    }
}
