// Stands in for the pullzoomview sample's PullToZoomRecyclerViewEx (the demo classes are in no served artifact).
package com.ecloud.pulltozoomview.demo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ecloud.pulltozoomview.demo.recyclerview.ILoadMore;
import com.ecloud.pulltozoomview.demo.recyclerview.RecyclerViewHeaderAdapter;

/**
 * A RecyclerView whose first row holds the header view with the zoom view below it. Pulled down
 * at the top, the header view grows (up to 100dp) and springs back on release. Scrolled to its
 * end, it asks the ILoadMore for the next page.
 */
public class PullToZoomRecyclerViewEx extends RecyclerView {
    private static final int MAX_ZOOM_DP = 100;
    private final LinearLayout headerContainer;
    private RecyclerViewHeaderAdapter adapter;
    private View headerView;
    private View zoomView;
    private boolean zoomEnabled = true;
    private float dp = 1;
    private ILoadMore loadMore;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int previousTotal;
    private boolean loading;
    private int currentPage;
    private float lastY;
    private boolean zooming;
    private int headerHeight;
    private int headerLayoutHeight;

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(!canScrollVertically(-1));
                }
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setAdapterAndLayoutManager(RecyclerViewHeaderAdapter adapter, LayoutManager layoutManager) {
        this.adapter = adapter;
        adapter.setHeaderView(headerContainer);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        fillHeaderContainer();
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        fillHeaderContainer();
    }

    private void fillHeaderContainer() {
        headerContainer.removeAllViews();
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        if (zoomView != null) {
            headerContainer.addView(zoomView);
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /** Screen density: pixels per dp. */
    public void setDp(float dp) {
        this.dp = dp;
    }

    public void setIntface(ILoadMore loadMore) {
        this.loadMore = loadMore;
    }

    /** The refresh layout is enabled only while the list is at its top. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /** Resets the load-more state, e.g. when the list content is switched. */
    public void restListener(int previousTotal, boolean loading) {
        this.previousTotal = previousTotal;
        this.loading = loading;
        currentPage = 0;
    }

    public void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    private void checkLoadMore() {
        LayoutManager layoutManager = getLayoutManager();
        int total = layoutManager.getItemCount();
        int lastVisible = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // A load is over once the list has grown.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && lastVisible >= total - 1) {
            loading = true;
            currentPage++;
            if (loadMore != null) {
                loadMore.loadMore(currentPage);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (zoomEnabled && headerView != null && zoom(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Returns true while the touch is taken by the zoom. */
    private boolean zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!zooming) {
                    if (dy <= 0 || canScrollVertically(-1) || headerView.getParent() == null) {
                        return false;
                    }
                    zooming = true;
                    headerHeight = headerView.getHeight();
                    headerLayoutHeight = headerView.getLayoutParams().height;
                    // The list and its rows let go of the touch.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                int extra = headerView.getHeight() - headerHeight + (int) (dy / 2);
                setHeaderHeight(headerHeight + Math.max(0, Math.min(extra, (int) (MAX_ZOOM_DP * dp))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!zooming) {
                    return false;
                }
                zooming = false;
                ValueAnimator animator = ValueAnimator.ofInt(headerView.getHeight(), headerHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        setHeaderHeight(height == headerHeight ? headerLayoutHeight : height);
                    }
                });
                animator.setDuration(200).start();
                return true;
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }
}
