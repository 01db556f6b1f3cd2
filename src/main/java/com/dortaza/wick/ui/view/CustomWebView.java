/*
 * WebView that passes each scroll-position change on to one optional listener once the superclass
 * has handled it.
 */
package com.dortaza.wick.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Single listener slot; setting a new one replaces the old, and null stops the forwarding.
	 */
	ScrollInterface web;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (web != null) {
			// Passes the new and old horizontal and vertical offsets in the order onScrollChanged
			// gets them.
			web.onSChanged(l, t, oldl, oldt);
		}
	}

	public void setOnCustomScroolChangeListener(ScrollInterface t) {
		this.web = t;
	}

	public interface ScrollInterface {
		public void onSChanged(int l, int t, int oldl, int oldt);
	}

}
