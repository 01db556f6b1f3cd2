// Stands in for florent37 MaterialViewPager (not served): a plain frame that holds the pager layout given in XML.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialViewPager extends FrameLayout {

	public MaterialViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
