/*
 * Text view that shrinks its font until the text fits the view width. A copy of the view's paint
 * measures candidate sizes in pixels. It starts from the size found at construction and steps down
 * 1 px at a time, but not below the 8 px minimum. Refitting runs when the text changes and when
 * the width changes.
 */
package com.dortaza.wick.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;

import com.dortaza.wick.tools.DisplayUtil;

/**
 * 自适应大小文字框
 *
 */
public class AutoAjustSizeTextView extends CheckedTextView {

	/** Stores the current instance's minimum text size. */
	private float minTextSize;

	/** Stores the current instance's maximum text size. */
	private float maxTextSize;

	private Paint testPaint;

	/** Default minimum text size - 8. */
	private static float DEFAULT_MIN_TEXT_SIZE = 8;

	/** Default maximum text size - 15. */
	private static float DEFAULT_MAX_TEXT_SIZE = 15;



	public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}



	/**
	 * Sets default text size and minimum text size, maximum text size.
	 */
	private void initialise() {
		testPaint = new Paint();
		testPaint.set(this.getPaint());

		// The starting size becomes the upper bound; 8 px or less is replaced by 15 so the range
		// above the minimum is not empty.
		maxTextSize = this.getTextSize();
		if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE)
			maxTextSize = DEFAULT_MAX_TEXT_SIZE;
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	/**
	 * 自适应法
	 * 
	 * @param text
	 * @param textWidth
	 */
	private void refitText(String text, int textWidth) {
		if (textWidth > 0) {
			// Padding is excluded, so width 300 with 10 px padding on each side leaves 280.
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			float trySize = maxTextSize;

			testPaint.setTextSize(trySize);
			// If width grows with size, text 350 px wide at size 20 with 280 available steps 19,
			// 18, 17 and stops at 16; text still too wide ends at the minimum.
			while ((trySize > minTextSize) && (testPaint.measureText(text) > availableWidth)) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				testPaint.setTextSize(trySize);
			}
			// Applied in pixels, the same unit that getTextSize and measureText use.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		// getWidth is 0 before layout and refitText skips widths of 0 or less, so text set early
		// is fitted later by onSizeChanged.
		refitText(text.toString(), this.getWidth());
	}

	/**
	 * 自适应法
	 * 
	 * @param text
	 * @param textHeight
	 */
	private void adapterHeight(final String text, final int textHeight) {
		if (textHeight > 0) {
			int availableHeight = DisplayUtil.dip2px(this.getContext(), 10) - this.getPaddingTop() - this.getPaddingBottom();
			float trySize = maxTextSize;

			testPaint.setTextSize(trySize);
			while ((trySize > minTextSize) && (sp2px(getContext(), trySize) > availableHeight)) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				testPaint.setTextSize(trySize);
			}
			setTextSize(trySize);
		}
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue) {
		// Example: 14 sp with scaledDensity 2.75 gives 38.5, plus 0.5 makes 39, and truncation
		// gives 39 px, so the 0.5 rounds to nearest.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change refits; a change in height alone keeps the current size.
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}

}
