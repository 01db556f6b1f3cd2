// Stands in for the pullzoomview sample's RecyclerViewHeaderAdapter (the demo classes are in no served artifact).
package com.ecloud.pulltozoomview.demo.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose first row is a header view and whose other rows are the
 * subclass's content rows: content position = adapter position - 1.
 */
public abstract class RecyclerViewHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Apart from every content view type. */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private View headerView;

    /** The context is kept by the subclasses themselves. */
    public RecyclerViewHeaderAdapter(Context context) {
    }

    /** Number of content rows. */
    public abstract int getCount();

    public abstract int getViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType);

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    /** The view of the header row. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        return getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : getViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER) {
            return onCreateContentView(parent, viewType);
        }
        if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // The header spans all columns.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            headerView.setLayoutParams(params);
        }
        return new RecyclerView.ViewHolder(headerView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            onBindView(holder, position - 1);
        }
    }
}
