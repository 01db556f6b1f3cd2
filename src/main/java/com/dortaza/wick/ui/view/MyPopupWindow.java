package com.dortaza.wick.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.R;

/**
 * 底部弹出的选择框
 * The content view comes from the caller and must hold a cancelBtn, and a confirmBtn when it
 * has two buttons. Those buttons report to the caller's click listener, which dismisses the
 * window; other buttons in the content (camera, album ...) are wired by the caller.
 */
public class MyPopupWindow extends PopupWindow {

	/**
	 * @param buttonCount 1: only cancelBtn; 2: cancelBtn and confirmBtn
	 */
	public MyPopupWindow(Context context, View.OnClickListener listener, View contentView, int buttonCount) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		contentView.findViewById(R.id.cancelBtn).setOnClickListener(listener);
		if (buttonCount == 2) {
			contentView.findViewById(R.id.confirmBtn).setOnClickListener(listener);
		}
		// A background is what lets a touch outside the window or the back key dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/**
	 * 两个按钮, 并设置按钮文字
	 */
	public MyPopupWindow(Context context, View.OnClickListener listener, View contentView, int buttonCount,
			String cancelText, String confirmText) {
		this(context, listener, contentView, buttonCount);
		((TextView) contentView.findViewById(R.id.cancelBtn)).setText(cancelText);
		((TextView) contentView.findViewById(R.id.confirmBtn)).setText(confirmText);
	}
}
