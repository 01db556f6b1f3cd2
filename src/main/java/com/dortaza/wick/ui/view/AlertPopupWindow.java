/*
 * PopupWindow subclass built from a context and a view; its constructor calls the
 * PopupWindow(Context) constructor and looks up the layout inflater service.
 */
package com.dortaza.wick.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Layer popup window template
 *
 */
public class AlertPopupWindow extends PopupWindow {

	private View mMenuView;

	public AlertPopupWindow(Context context, View v) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
}
