/*
 * An empty FrameLayout subclass whose three constructors only pass their arguments on to
 * FrameLayout, so it adds no behaviour of its own.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DemonMediaController extends FrameLayout{

	public DemonMediaController(Context context) {
		super(context);
	}
	
	public DemonMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DemonMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
