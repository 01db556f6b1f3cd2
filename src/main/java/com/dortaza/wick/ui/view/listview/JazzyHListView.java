package com.dortaza.wick.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.twotoasters.jazzylistview.JazzyEffect;
import com.twotoasters.jazzylistview.effects.HelixEffect;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

/**
 * 带滚入动画的横向列表
 * Items that scroll into view play the transition effect, coming in from the side they scroll
 * in from. The items shown at first do not animate.
 */
public class JazzyHListView extends HListView implements AbsHListView.OnScrollListener {

	/** 无动画 */
	public static final int STANDARD = 0;
	/** 由小变大 */
	public static final int GROW = 1;
	/** 螺旋转入 */
	public static final int HELIX = 8;

	/** 动画时长, 毫秒 */
	private static final int DURATION = 600;

	private JazzyEffect transitionEffect;
	private AbsHListView.OnScrollListener additionalOnScrollListener;

	/** The visible range at the last scroll report, -1 before any item was visible. */
	private int firstVisibleItem = -1;
	private int lastVisibleItem = -1;

	public JazzyHListView(Context context) {
		this(context, null);
	}

	public JazzyHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/**
	 * The listener hears every scroll, as on a plain HListView; the effect is played here as well.
	 */
	@Override
	public void setOnScrollListener(AbsHListView.OnScrollListener listener) {
		additionalOnScrollListener = listener;
	}

	public void setTransitionEffect(JazzyEffect transitionEffect) {
		this.transitionEffect = transitionEffect;
	}

	/**
	 * @param effectId STANDARD, GROW or HELIX
	 */
	public void setTransitionEffect(int effectId) {
		switch (effectId) {
			case GROW:
				setTransitionEffect(new GrowEffect());
				break;
			case HELIX:
				setTransitionEffect(new HelixEffect());
				break;
			default:
				setTransitionEffect((JazzyEffect) null);
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		if (additionalOnScrollListener != null) {
			additionalOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0) {
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			if (transitionEffect != null && this.firstVisibleItem != -1) {
				for (int position = firstVisibleItem; position < Math.min(this.firstVisibleItem, lastVisibleItem + 1); position++) {
					playEffect(position, -1);
				}
				for (int position = Math.max(this.lastVisibleItem + 1, firstVisibleItem); position <= lastVisibleItem; position++) {
					playEffect(position, 1);
				}
			}
			this.firstVisibleItem = firstVisibleItem;
			this.lastVisibleItem = lastVisibleItem;
		}
		if (additionalOnScrollListener != null) {
			additionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * @param scrollDirection 1 when the item comes in at the end, -1 at the start
	 */
	private void playEffect(int position, int scrollDirection) {
		// The list keeps one child view per adapter item, so the child index is the position.
		View item = getChildAt(position);
		ViewPropertyAnimator animator = item.animate().setDuration(DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		transitionEffect.initView(item, position, scrollDirection);
		transitionEffect.setupAnimation(item, position, scrollDirection, animator);
		animator.start();
	}

	/**
	 * The item grows from a dot at its centre to full size.
	 */
	private static class GrowEffect implements JazzyEffect {

		@Override
		public void initView(View item, int position, int scrollDirection) {
			item.setPivotX(item.getWidth() / 2);
			item.setPivotY(item.getHeight() / 2);
			item.setScaleX(0.01f);
			item.setScaleY(0.01f);
		}

		@Override
		public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
			animator.scaleX(1).scaleY(1);
		}
	}
}
