/*
 * Image view that draws its image and then a thin gray line along its top edge. As a DragLayout
 * drag listener, it stores each offset and invalidates, so onDraw runs again after every drag
 * callback.
 */
package com.dortaza.wick.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortaza.wick.R;
import com.dortaza.wick.ui.view.draw.DragLayout;

/**
 * 
 * 背景曲线
 * 类    名： CurveBackGroudView  
 */
public class CurveBackGroudView extends ImageView implements DragLayout.DragListner{

	private final static float PAINT_WIDTH = 1.5f;

	/**
	 * 每次划动的坐标资料
	 */
	private float mDragOffset;

	private Context context;

	public CurveBackGroudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CurveBackGroudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CurveBackGroudView(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// The color is read from resources on every draw through the stored context.
		mPaint.setColor(context.getResources().getColor(R.color.gray_bg));
		mPaint.setStrokeWidth(PAINT_WIDTH);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is centered on y = 0, so about half of its 1.5 px width falls above the
		// canvas and is clipped.
		canvas.drawLine(0, 0, canvas.getWidth(), 0, mPaint);
	}

	@Override
	public void onDrag(final float offset) {
		// invalidate only schedules a redraw; onDraw runs later on the UI thread.
		mDragOffset = offset;
		invalidate();
	}
}
