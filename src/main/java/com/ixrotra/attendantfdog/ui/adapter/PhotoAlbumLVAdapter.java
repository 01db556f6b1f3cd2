/*
 * Feeds an album list in which each row shows the album's first image as cover, its name and its
 * image count. Covers are loaded from local storage through an SDCardImageLoader sized to the
 * screen, and rows are read straight from the list the caller passed in.
 */
package com.ixrotra.attendantfdog.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.model.PhotoAlbumLVItem;
import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;

import java.util.List;

/**
 * 相册列表: 封面、名字和图片数量
 */
public class PhotoAlbumLVAdapter extends BaseAdapter {

    private Context context;
    private List<PhotoAlbumLVItem> albums;
    private SDCardImageLoader imageLoader;

    public PhotoAlbumLVAdapter(Context context, List<PhotoAlbumLVItem> albums) {
        this.context = context;
        this.albums = albums;
        // One loader per adapter, created with the screen width and height.
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per row view and reused whenever ListView passes convertView back.
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, parent, false);
        }
        ImageView coverView = (ImageView) convertView.findViewById(R.id.photo_album_lv_item_cover);
        TextView nameView = (TextView) convertView.findViewById(R.id.photo_album_lv_item_name);
        TextView countView = (TextView) convertView.findViewById(R.id.photo_album_lv_item_count);

        PhotoAlbumLVItem album = albums.get(position);
        nameView.setText(album.getName());
        // The count is shown with a "张" suffix, e.g. 12 gives "12张".
        countView.setText(album.getFileCount() + "张");
        // SDCardImageLoader only sets the bitmap while the tag still holds this path.
        coverView.setTag(album.getFirstImagePath());
        imageLoader.displayImage(3, album.getFirstImagePath(), coverView);
        return convertView;
    }
}
