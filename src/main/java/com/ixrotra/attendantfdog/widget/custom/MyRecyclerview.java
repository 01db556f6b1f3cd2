/*
 * A RecyclerView subclass that adds no behaviour; the two-argument constructor lets it be inflated
 * from layout XML.
 */
package com.ixrotra.attendantfdog.widget.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 收藏列表用的RecyclerView
 */
public class MyRecyclerview extends RecyclerView {

    public MyRecyclerview(Context context) {
        super(context);
    }

    public MyRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
