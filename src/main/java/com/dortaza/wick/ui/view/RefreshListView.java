/*
 * Extends ListView with a stretchable header and footer driven by touch: onTouchEvent grows the
 * header's layout height or the footer content's bottom margin as the finger drags, and on release
 * fires the listener and lets a shared Scroller animate them back through computeScroll. The
 * refreshing and pullLoading flags block repeated onRefresh and onLoadMore calls until the owner
 * calls stopRefresh or stopLoadMore. The list is its own scroll listener so it can track the item
 * count, and forwards each scroll event to the listener given to setOnScrollListener.
 */
package com.dortaza.wick.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dortaza.wick.R;

/**
 * 下拉刷新, 上拉加载更多的列表
 * Pulling down at the top past the header's height and letting go calls onRefresh; pulling up
 * at the end, or tapping the footer, calls onLoadMore. The list shows the refreshing or loading
 * state until stopRefresh or stopLoadMore.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Each callback fires once per refresh or load; another cannot start until the matching stop
	 * call clears the flag.
	 */
	public interface IRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A scroll listener that also hears when the header or footer is pulled or springs back.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		/**
		 * Called on every drag step of the header or footer and on every spring-back frame.
		 */
		void onXScrolling(View view);
	}

	/** 底部状态: 查看更多 */
	public static final int FOOTER_NORMAL = 0;
	/** 底部状态: 松开载入更多 */
	public static final int FOOTER_READY = 1;
	/** 底部状态: 正在加载 */
	public static final int FOOTER_LOADING = 2;
	/** 底部状态: 没有更多了; pulling up loads nothing until stopLoadMore gives another state */
	public static final int FOOTER_NO_MORE = 3;

	/**
	 * Header states only set the hint and spinner; the refreshing flag, not these values, guards
	 * onRefresh.
	 */
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	/** 拉动的阻力: the header grows by the finger's move divided by this */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个距离(dp)松开时加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Length in milliseconds of each spring-back animation.
	 */
	private static final int SCROLL_DURATION = 400;

	/**
	 * Values of scrollBack, naming which view the Scroller is moving.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	/**
	 * Raw Y of the previous touch event, or -1 between gestures; each move is measured against it.
	 */
	private float lastY = -1;
	private Scroller scroller;
	/**
	 * Header and footer share one Scroller, and startScroll restarts it, so a new spring-back
	 * replaces one still running.
	 */
	private int scrollBack;
	private AbsListView.OnScrollListener scrollListener;
	private IRefreshListViewListener listViewListener;
	/**
	 * Latest count from onScroll; onTouchEvent compares it with the last visible position to tell
	 * whether the footer is on screen.
	 */
	private int totalItemCount;

	private View headerView;
	private TextView headerHintView;
	private TextView headerTimeView;
	private ProgressBar headerProgressBar;
	/**
	 * A header taller than this on release starts a refresh, and while refreshing the header rests
	 * at this height.
	 */
	private int headerContentHeight;
	private boolean refreshing = false;

	private View footerContentView;
	private TextView footerHintView;
	private ProgressBar footerProgressBar;
	private int footerState = FOOTER_NORMAL;
	private boolean pullLoadEnable = false;
	private boolean pullLoading = false;
	private int pullLoadMoreDelta;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		// Uses super because setOnScrollListener is overridden to only store the caller's
		// listener; the list must hear scroll events itself to keep totalItemCount.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header starts 0 high; its content sits at its bottom and shows as it is pulled.
		headerView = inflater.inflate(R.layout.refresh_list_header, this, false);
		headerHintView = (TextView) headerView.findViewById(R.id.refresh_list_header_hint);
		headerTimeView = (TextView) headerView.findViewById(R.id.refresh_list_header_time);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.refresh_list_header_progress);
		// Read from layout params, so this is a pixel size only when the layout gives the content
		// an exact height.
		headerContentHeight = headerView.findViewById(R.id.refresh_list_header_content).getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(headerView);

		View footerView = inflater.inflate(R.layout.refresh_list_footer, this, false);
		footerContentView = footerView.findViewById(R.id.refresh_list_footer_content);
		footerHintView = (TextView) footerView.findViewById(R.id.refresh_list_footer_hint);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.refresh_list_footer_progress);
		// A tap goes through the same guard as a pull, so it does nothing while loading, when
		// disabled or after FOOTER_NO_MORE.
		footerContentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Only the content is hidden; the footer view stays added, so it remains the last item.
		footerContentView.setVisibility(View.GONE);
		addFooterView(footerView);

		// Converts the dp threshold to pixels with rounding: 50dp at density 1.5 gives 75.
		pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 是否可以上拉加载更多, 关闭时不显示底部
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContentView.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			// Enabling resets the footer hint to normal, which also clears FOOTER_NO_MORE;
			// disabling leaves footerState as it was.
			setFooterState(FOOTER_NORMAL);
		}
	}

	/**
	 * Without a listener the list still enters the refreshing and loading states, but nobody is
	 * told.
	 */
	public void setXListViewListener(IRefreshListViewListener listener) {
		listViewListener = listener;
	}

	/**
	 * 刷新结束, 收起头部
	 */
	public void stopRefresh() {
		// Acts only after a refresh started by a pull, so an extra call leaves the header alone.
		if (refreshing) {
			refreshing = false;
			setHeaderState(HEADER_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 *
	 * @param footerState FOOTER_NORMAL when more can be loaded, FOOTER_NO_MORE when all is loaded
	 */
	public void stopLoadMore(int footerState) {
		// The flag is cleared before the new state is set, so passing FOOTER_NORMAL lets the next
		// pull or tap load again.
		pullLoading = false;
		setFooterState(footerState);
	}

	/**
	 * 显示上次刷新的时间
	 */
	public void setRefreshTime(String time) {
		// The string resource takes the time as its format argument.
		headerTimeView.setText(getResources().getString(R.string.refresh_list_header_last_time, time));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Only stored; the list stays its own scroll listener and forwards every event to this
		// one.
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts the header and footer too, so the footer is the last item.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After UP or CANCEL reset it to -1, the first event seeds lastY so the first move's delta
		// is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive deltaY is a downward move.
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Header branch: top row visible and the header already open or the finger moving
				// down; a 90 px drag changes the height by 90 / 1.8 = 50 px, and moving up shrinks
				// it down to 0.
				if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
					// At the top: pulling down grows the header.
					setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
					// While refreshing, the hint stays on loading; otherwise it switches to ready
					// once the header is taller than its content.
					if (!refreshing) {
						setHeaderState(getHeaderHeight() > headerContentHeight ? HEADER_READY : HEADER_NORMAL);
					}
					// Keeps the list pinned at the header while it is being stretched.
					setSelection(0);
					invokeOnScrolling();
				} else if (isFooterPullable() && getLastVisiblePosition() == totalItemCount - 1
						&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
					// At the end: pulling up lifts the footer.
					setFooterBottomMargin(getFooterBottomMargin() - (int) (deltaY / OFFSET_RADIO));
					// The margin grows by -deltaY / 1.8 because an upward move is negative: 180 px
					// up adds 100 px, and past pullLoadMoreDelta the hint shows ready.
					setFooterState(getFooterBottomMargin() > pullLoadMoreDelta ? FOOTER_READY : FOOTER_NORMAL);
					invokeOnScrolling();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// On release the header is checked first and the footer second; both can run in
				// one event when every row fits on screen.
				if (getFirstVisiblePosition() == 0) {
					// refreshing is set before onRefresh, so a stopRefresh called from inside it
					// is not overwritten.
					if (!refreshing && getHeaderHeight() > headerContentHeight) {
						refreshing = true;
						setHeaderState(HEADER_REFRESHING);
						if (listViewListener != null) {
							listViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == totalItemCount - 1) {
					// Loading starts only when released past the threshold; startLoadMore checks
					// the guard again.
					if (isFooterPullable() && getFooterBottomMargin() > pullLoadMoreDelta) {
						startLoadMore();
					}
					// The margin springs back to 0 even when a load has just started.
					resetFooterHeight();
				}
				break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// On each frame while the Scroller runs, its current value goes to the view that
		// scrollBack names, and postInvalidate asks for another frame.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLL_BACK_HEADER) {
				setHeaderHeight(scroller.getCurrY());
			} else {
				setFooterBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	private boolean isFooterPullable() {
		// Pulling and tapping both need loading enabled, no load in progress and more data left.
		return pullLoadEnable && !pullLoading && footerState != FOOTER_NO_MORE;
	}

	private void startLoadMore() {
		if (!isFooterPullable()) {
			return;
		}
		// pullLoading is set before onLoadMore, so a stopLoadMore called from inside it is not
		// undone.
		pullLoading = true;
		setFooterState(FOOTER_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		// Only listeners that implement OnXScrollListener hear header and footer moves.
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScrolling(this);
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		// Clamped at 0 so an upward drag cannot give a negative height, which layout params read
		// as MATCH_PARENT or WRAP_CONTENT.
		params.height = Math.max(height, 0);
		headerView.setLayoutParams(params);
	}

	/**
	 * Springs the header back: fully shut, or to its content's height while refreshing.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Nothing to animate when the header is already shut, or when it is refreshing and at or
		// below its content height.
		if (height == 0 || (refreshing && height <= headerContentHeight)) {
			return;
		}
		int finalHeight = refreshing ? headerContentHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		// For example, refreshing at height 180 with a content height of 120 scrolls by -60 and
		// ends at 120.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void setHeaderState(int state) {
		// The spinner shows only while refreshing, and any state other than ready or refreshing
		// shows the normal hint.
		headerProgressBar.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
			case HEADER_READY:
				headerHintView.setText(R.string.refresh_list_header_hint_ready);
				break;
			case HEADER_REFRESHING:
				headerHintView.setText(R.string.refresh_list_hint_loading);
				break;
			default:
				headerHintView.setText(R.string.refresh_list_header_hint_normal);
				break;
		}
	}

	private int getFooterBottomMargin() {
		// The cast holds only while the footer content's parent is a LinearLayout, since the
		// parent decides the layout params class.
		return ((LinearLayout.LayoutParams) footerContentView.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContentView.getLayoutParams();
		// Clamped at 0 for the same reason as the header height.
		params.bottomMargin = Math.max(margin, 0);
		footerContentView.setLayoutParams(params);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			// Animates from the current margin down to 0 over SCROLL_DURATION.
			scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void setFooterState(int state) {
		// Stored first because isFooterPullable reads it; FOOTER_NO_MORE stops both pull and tap
		// loading.
		footerState = state;
		footerProgressBar.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
			case FOOTER_READY:
				footerHintView.setText(R.string.refresh_list_footer_hint_ready);
				break;
			case FOOTER_LOADING:
				footerHintView.setText(R.string.refresh_list_hint_loading);
				break;
			case FOOTER_NO_MORE:
				footerHintView.setText(R.string.refresh_list_footer_hint_no_more);
				break;
			default:
				footerHintView.setText(R.string.refresh_list_footer_hint_normal);
				break;
		}
	}
}
