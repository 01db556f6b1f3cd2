/*
 * Shows the home page's recommendation feed and reports scrolling to the IHomePageFragment given
 * to the constructor. OldHomeRecommendPresenter owns the data and talks back through the
 * IHomeRecommend methods here. Those methods hide the progress bar, hand the data to
 * HomePageNewAdapter, or pass failures and refresh requests on to the home page. The adapter is
 * wrapped by the advrecyclerview swipe manager, and a touch guard is attached. The expandable
 * manager's state survives recreation under STATE_KEY. onDestroyView releases the managers and
 * nulls the view references, so callbacks that arrive later must check for null, as onDataLoaded
 * does.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.adapter.HomePageNewAdapter;
import com.ixrotra.attendantfdog.module.homepage.interf.IHomeRecommend;
import com.ixrotra.attendantfdog.module.homepage.presenter.OldHomeRecommendPresenter;
import com.ixrotra.attendantfdog.module.recommand.adapter.HomeRecommendAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

@SuppressLint("ValidFragment")
public class HomeRecommendFragment extends BaseToolBarFragment implements
        HomePageNewAdapter.EventListener, IHomeRecommend {

    /**
     * Bundle key for the expandable item manager's state, written in onSaveInstanceState and read
     * back in initData.
     */
    private static final String STATE_KEY = "HomePageNewFragment";

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private HomeRecommendAdapter recommendAdapter;
    private HomePageNewAdapter homePageAdapter;
    /**
     * The swipe manager's wrapper around homePageAdapter; this is what the RecyclerView holds, so
     * it is released through WrapperAdapterUtils.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private OldHomeRecommendPresenter presenter;
    private float scrollOffset = 0;
    /**
     * Null after the no-argument constructor, in which case scroll, failure and refresh events go
     * nowhere.
     */
    private IHomePageFragment homePageFragment;
    private HomeRecommendFragment selfRef;
    private ProgressBar progressBar;
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;

    public HomeRecommendFragment(IHomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    public HomeRecommendFragment() {

    }

    public void setScrollOffset(float offset) {
        // Positive offsets are clamped to 0, so the stored value is never above zero.
        if (offset > 0) {
            scrollOffset = 0;
        } else {
            scrollOffset = offset;
        }
    }

    public float getScrollFraction() {
        // Returns 1 when the first row is partly off the top or a later row is first, and 0 at the
        // top or when nothing is laid out.
        View firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        if (firstView != null && firstView.getTop() != 0
                || layoutManager.findFirstVisibleItemPosition() > 0) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Created before the view exists so that initData can hand the presenter's data to the
        // adapter.
        presenter = new OldHomeRecommendPresenter(getActivity(), this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.fragment_home_recommend);

        this.progressBar= findContentView(R.id.progressBar);
        this.recyclerView = findContentView(R.id.recycler_view);
        this.layoutManager = new LinearLayoutManager(getActivity());
        // setOnScrollListener replaces any earlier listener; the callbacks read layoutManager when
        // they run, not when this listener is created.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Unlike the other tabs, no item-count check is made, so steps above 30 pixels are
                // reported even while the feed is empty.
                if (dy > 30 && homePageFragment != null) {
                    homePageFragment.onScrollOffset(dy, scrollOffset);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                View firstView = layoutManager.findViewByPosition(
                        layoutManager.findFirstVisibleItemPosition());
                if (firstView != null && firstView.getTop() == 0
                        && layoutManager.findFirstVisibleItemPosition() == 0 && homePageFragment != null) {
                    homePageFragment.onScrollOffset(0, 0);
                }
            }
        });

        // On first creation there is no saved state and the manager starts from null.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState
                .getParcelable(STATE_KEY) : null;
        this.expandableManager = new RecyclerViewExpandableItemManager(
                eimSavedState);

        this.touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // While item animations run, the guard takes over vertical scroll gestures so that they do
        // not reach the list.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        this.dragDropManager = new RecyclerViewDragDropManager();
        this.swipeManager = new RecyclerViewSwipeManager();

        // The adapter's context comes from the parent fragment's activity, so this fragment must
        // be nested inside another fragment.
        this.homePageAdapter = new HomePageNewAdapter(getParentFragment().getActivity(),
                presenter.getHomePageData(), this);
        this.homePageAdapter.setEventListener(this);
        this.wrappedAdapter = swipeManager
                .createWrappedAdapter(homePageAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setHasFixedSize(false);
        isLollipopOrLater();

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        // Without a current dog id nothing is loaded and the spinner is hidden; otherwise the
        // spinner stays until a presenter callback hides it.
        if (StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            progressBar.setVisibility(View.GONE);
        } else {
            presenter.loadHomePage();
        }
    }

    private boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @Override
    public void onDestroyView() {
        // Each manager is released once and then nulled, so a second call to onDestroyView skips
        // it.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }

        // The animator and adapter are detached from the list before the wrapper chain is
        // released.
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        // Clearing these references makes the null checks in onDataLoaded skip work when data
        // arrives after the view is gone.
        homePageAdapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After onDestroyView the manager is null, so nothing is stored if the state is saved once
        // the view is gone.
        if (expandableManager != null) {
            outState.putParcelable(STATE_KEY, expandableManager.getSavedState());
        }
    }

    // 显示数据等待动画
    public void showLoading() {
        // Shows the spinner and starts a full home page load; onDataLoaded, onLoadFailed or
        // hideLoading hide it again.
        progressBar.setVisibility(View.VISIBLE);
        presenter.loadHomePage();
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshRecommend() {
        // Delegates to the presenter's refresh; onRetry below does the same.
        presenter.refresh();
    }

    /**
     * 刷新提醒列表
     */
    public void refreshRecommendList() {
        presenter.loadNotices();
    }

    /**
     * 刷新整个首页（含大讲堂）
     */
    public void refreshRecordList() {
        presenter.loadHomePage();
    }

    @Override
    public void onLoadFailed() {
        // Hides the spinner and lets the home page show its own failure state.
        progressBar.setVisibility(View.GONE);
        if (homePageFragment != null) {
            homePageFragment.showLoadFailed();
        }
    }

    @Override
    public void onDataLoaded() {
        progressBar.setVisibility(View.GONE);
        if(recyclerView!=null){
            recyclerView.setVisibility(View.VISIBLE);
        }
        if(homePageAdapter!=null){
            // The adapter is given the presenter's current data object and then redrawn in full.
            homePageAdapter.setDataProvider(presenter.getHomePageData());
            homePageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNeedRefresh() {
        if (homePageFragment != null) {
            // Forwards the presenter's request so the home page decides how to refresh.
            homePageFragment.onRefreshNeeded();
        }
    }

    @Override
    public void onRetry() {
        presenter.refresh();
    }

    public void loadRecommend() {
        // Asks the presenter for the sublist with the code "A".
        presenter.loadSubList("A");
    }

    /**
     * The three item callbacks below have empty bodies, so removals, clicks and pins change
     * nothing here.
     */
    @Override
    public void onItemRemoved(int groupPosition) {
    }

    @Override
    public void onItemClicked(View view, boolean pinned) {
    }

    @Override
    public void onItemPinned(int groupPosition) {
    }


}
