/*
 * Holds the picture view and delete-button view of one picture tile. Both are found by id once,
 * when the holder is made, so each bind can reuse them without searching again.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;

/**
 * A ViewHolder for a picture item with a delete button.
 */
public class TextViewHolder extends RecyclerView.ViewHolder {

    public ImageView picImage;
    public ImageView deleteImage;
    public TextViewHolder(View itemView) {
        super(itemView);
        picImage = (ImageView) itemView.findViewById(R.id.picItem);
        deleteImage = (ImageView) itemView.findViewById(R.id.deletePic);
    }

}
