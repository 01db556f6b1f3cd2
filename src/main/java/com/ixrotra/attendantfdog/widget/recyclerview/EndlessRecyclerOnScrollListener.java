/*
 * Scroll listener that requests the next page once the last visible row comes within
 * VISIBLE_THRESHOLD rows of the end. onScrolled tracks a loading flag and the item count seen at
 * the last load. A new load is allowed only after the count grows past that count, and each
 * trigger raises the page number passed to onLoadMore.
 */
package com.ixrotra.attendantfdog.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 列表滚到接近底部时加载下一页. 加载一页后, 等列表条数变多才会再次触发
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**离底部还剩这么多条时开始加载*/
    private static final int VISIBLE_THRESHOLD = 5;

    private RecyclerView.LayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true, so the first trigger waits until the list holds at least one item.
     */
    private boolean loading = true;

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        // If a page adds no rows the flag stays set, and no further load fires until resetState.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 20 items with position 15 last visible gives 15 + 5 >= 20, so page currentPage
        // + 1 is requested.
        if (!loading && getLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    private int getLastVisibleItemPosition() {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = 0;
            // A staggered grid reports one last position per span; the largest is the last visible
            // row.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other manager is cast to LinearLayoutManager, which GridLayoutManager extends.
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    /**
     * 列表重新加载时调用, 从currentPage页重新计数
     *
     * @param loading 为true时等列表条数变多后才会再触发加载
     */
    public void resetState(int currentPage, boolean loading) {
        this.currentPage = currentPage;
        this.loading = loading;
        previousTotal = 0;
    }

    public abstract void onLoadMore(int currentPage);
}
