// Stands in for the early advrecyclerview WrapperAdapterUtils (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;

public class WrapperAdapterUtils {

    /** Releases each wrapper adapter down the chain. */
    public static void releaseAll(RecyclerView.Adapter adapter) {
        while (adapter instanceof BaseWrapperAdapter) {
            BaseWrapperAdapter wrapper = (BaseWrapperAdapter) adapter;
            adapter = wrapper.getWrappedAdapter();
            wrapper.release();
        }
    }
}
