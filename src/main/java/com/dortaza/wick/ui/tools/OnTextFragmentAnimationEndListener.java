/*
 * Callback with one no-argument method, called when an animation ends.
 */
package com.dortaza.wick.ui.tools;

/**
 * 在加载完主页页面的对的动画结束
 *
 */
public interface OnTextFragmentAnimationEndListener {
	void onAnimationEnd();

}
