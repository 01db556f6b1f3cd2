/*
 * A RecyclerView subclass with no added behaviour; the two-argument constructor allows inflation
 * from layout XML.
 */
package com.ixrotra.attendantfdog.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 秀场列表用的RecyclerView
 */
public class ShowRecyclerView extends RecyclerView {

    public ShowRecyclerView(Context context) {
        super(context);
    }

    public ShowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
