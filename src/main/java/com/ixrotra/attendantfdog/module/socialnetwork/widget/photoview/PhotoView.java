package com.ixrotra.attendantfdog.module.socialnetwork.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的图片; 没有缩放时的点击交给OnClickListener
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX;
	private float lastY;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				factor = newScale / scale;
				scale = newScale;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				if (scale == 1f) {
					zoomMatrix.reset();
				}
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (baseMatrix != null) {
			fitCenter();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitCenter();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			fitCenter();
		}
		return changed;
	}

	/** 图片按比例放到视图中间, 缩放还原 */
	private void fitCenter() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		zoomMatrix.reset();
		scale = 1f;
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			float w = drawable.getIntrinsicWidth();
			float h = drawable.getIntrinsicHeight();
			float s = Math.min(getWidth() / w, getHeight() / h);
			baseMatrix.postScale(s, s);
			baseMatrix.postTranslate((getWidth() - w * s) / 2, (getHeight() - h * s) / 2);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (scale > 1f) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
					&& !scaleDetector.isInProgress()) {
				zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		lastX = event.getX();
		lastY = event.getY();
		return super.onTouchEvent(event);
	}
}
