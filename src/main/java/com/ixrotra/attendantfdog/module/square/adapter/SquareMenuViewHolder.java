/*
 * Holds one menu row's icon, title, subtitle and clickable area. A tap on that area becomes a
 * listener call carrying the row position that SquareMenuAdapter stored as the area's tag.
 */
package com.ixrotra.attendantfdog.module.square.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.square.interf.INewSquare;

/**
 * 广场菜单项视图
 */
class SquareMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    INewSquare listener;

    ImageView iconView;

    TextView titleView;

    TextView subtitleView;

    View menuArea;

    public SquareMenuViewHolder(View view, INewSquare listener) {
        super(view);
        // 保存数据
        this.listener = listener;
        // 初始化视图
        iconView = (ImageView) view.findViewById(R.id.icon_iv);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);
        menuArea = view.findViewById(R.id.menu_area);

        // 设置点击回调
        menuArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Unboxing needs bindMenuItem to have set the tag first, since a missing tag throws a
        // NullPointerException here; with a null listener the click is dropped.
        int position = (Integer) v.getTag(R.id.tag_first);

        if (listener != null) {
            listener.onMenuItemClick(position);
        }

    }

}
