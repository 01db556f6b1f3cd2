/*
 * Base adapter for an image grid. It keeps a list of path strings that sets the number of cells
 * and the item of each one; subclasses supply getView and the onClick handler. setImagePaths swaps
 * in a whole list and calls notifyDataSetChanged so the attached grid redraws.
 */
package com.ixrotra.attendantfdog.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片格子的适配器基类: 保存图片路径, 子类负责显示每一格和处理点击
 */
public abstract class GridViewAdapter extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    private List<String> imagePaths = new ArrayList<String>();

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    public String getPath(int position) {
        return imagePaths.get(position);
    }

    @Override
    public int getCount() {
        // A list set to null through setImagePaths counts as zero cells here.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }
}
