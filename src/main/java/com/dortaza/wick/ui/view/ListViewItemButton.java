package com.dortaza.wick.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 列表项中的按钮, 记住所在的位置: one click listener serves every row and reads the position
 * back with getIndex.
 */
public class ListViewItemButton extends Button {

	private int index;

	public ListViewItemButton(Context context) {
		super(context);
	}

	public ListViewItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
