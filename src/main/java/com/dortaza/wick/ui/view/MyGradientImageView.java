package com.dortaza.wick.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 底部渐变的图片: the lower half of the image fades to dark, so white text laid over the bottom
 * of a header picture stays readable.
 */
public class MyGradientImageView extends ImageView {

	/** 底边的颜色: 60% black */
	private static final int BOTTOM_COLOR = 0x99000000;

	private Paint gradientPaint = new Paint();

	public MyGradientImageView(Context context) {
		super(context);
	}

	public MyGradientImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gradientPaint.setShader(new LinearGradient(0, h / 2, 0, h, 0x00000000, BOTTOM_COLOR, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, getHeight() / 2, getWidth(), getHeight(), gradientPaint);
	}
}
