/*
 * Binds a list of MSquareMenuItem entries, each with a title, subtitle and icon, into the content
 * rows of a RecyclerViewHeaderAdapter, whose content callbacks create, count and bind those rows.
 * Each bound row stores its position as a view tag, so SquareMenuViewHolder can report clicks to
 * the INewSquare listener.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecloud.pulltozoomview.demo.recyclerview.RecyclerViewHeaderAdapter;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.square.bean.MSquareMenuItem;
import com.ixrotra.attendantfdog.module.square.interf.INewSquare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场菜单适配器
 */
public class SquareMenuAdapter extends RecyclerViewHeaderAdapter {

    /**
     * Public and mutable: callers fill it directly, and getCount reads its current size.
     */
    public List<MSquareMenuItem> menuItems = new ArrayList<MSquareMenuItem>();

    private INewSquare listener;

    public SquareMenuAdapter(INewSquare listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = createMenuViewHolder(parent, viewType);

        return holder;
    }

    @Override
    public int getCount() {

        return menuItems.size();
    }

    @Override
    public int getViewType(int position) {

        // Every content row reports the same view type, 2.
        return 2;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder viewHolder, final int position) {
        bindMenuItem((SquareMenuViewHolder) viewHolder, position);
    }

    public SquareMenuViewHolder createMenuViewHolder(ViewGroup parent, int itemViewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_menu,
                parent, false);
        // The listener is handed to each holder, which forwards menu clicks to it.
        return new SquareMenuViewHolder(view, listener);
    }

    public void bindMenuItem(SquareMenuViewHolder holder, final int position) {
        MSquareMenuItem menuItem = menuItems.get(position);
        holder.titleView.setText(menuItem.getTitle());
        holder.subtitleView.setText(menuItem.getSubTitle());
        ImageLoader.getInstance().displayImage(
                String.format(CommConstants.imageApp83Format, menuItem.getIcon()), holder.iconView);
        // The position is stored on the clickable area and read back as an Integer by
        // SquareMenuViewHolder.onClick, so a rebound recycled row reports its current position.
        holder.menuArea.setTag(R.id.tag_first, Integer.valueOf(position));
    }
}
