package com.dortaza.wick.ui.view.draw;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可上下拖动的布局
 * The last child is a panel over the others. Dragged or slid down, it uncovers the first child:
 * offset 0 is shut (the panel at its laid-out place), offset 1 is open (moved down by the first
 * child's height). The listener hears each offset as the panel moves.
 */
public class DragLayout extends FrameLayout {

	public interface DragListner {
		/**
		 * @param offset 0 shut ... 1 open
		 */
		void onDrag(float offset);
	}

	private ViewDragHelper dragHelper;
	private DragListner mDragListner;

	/** 拖动的面板: the last child */
	private View dragView;

	/** 面板不拖动时的顶部 */
	private int baseTop;

	/** 面板可拖动的距离: the first child's height */
	private int dragRange;

	/** 面板当前下移的距离, kept so a new layout pass does not put the panel back */
	private int dragTop;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
	}

	public void setmDragListner(DragListner dragListner) {
		this.mDragListner = dragListner;
	}

	/**
	 * 平滑地滑到指定位置
	 *
	 * @param slideOffset 0 shut ... 1 open
	 */
	public void smoothSlideTo(float slideOffset) {
		int top = baseTop + (int) (slideOffset * dragRange);
		if (dragHelper.smoothSlideViewTo(dragView, dragView.getLeft(), top)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dragView = getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		baseTop = dragView.getTop();
		dragRange = getChildAt(0).getMeasuredHeight();
		dragView.offsetTopAndBottom(dragTop);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == dragView;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return dragRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.min(Math.max(top, baseTop), baseTop + dragRange);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			dragTop = top - baseTop;
			if (mDragListner != null && dragRange > 0) {
				mDragListner.onDrag((float) dragTop / dragRange);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A downward fling, or a release past half way, opens; anything else shuts.
			boolean open = yvel > 0 || (yvel == 0 && dragTop > dragRange / 2);
			dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? baseTop + dragRange : baseTop);
			invalidate();
		}
	}
}
