/*
 * Draws a switch as a rounded track whose colour blends from the off colour to the on colour while
 * a round spot slides from left to right. The logical state and the spot's position are kept
 * apart. toggleOn flips at once, while spotFraction follows it through a 200 ms ValueAnimator that
 * redraws on every frame. A click goes through toggle, so taps both animate and notify the
 * listener. setToggle cancels any running slide and jumps the spot.
 */
package com.dortaza.wick.ui.view.toggle;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortaza.wick.R;

/**
 * 开关按钮: a rounded track with a round spot that slides right when on.
 * A tap, toggleOn and toggleOff change it and report to OnToggleChanged; setToggle only changes
 * the state shown.
 */
public class ToggleButton extends View {

	/** 滑动动画时长, 毫秒 */
	private static final long ANIMATION_DURATION = 200;

	private boolean toggleOn = false;

	/** 0 off ... 1 on: where the spot is */
	private float spotFraction = 0;

	private int onColor;
	private int offColor;
	private int spotColor;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private ValueAnimator animator;
	private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

	private OnToggleChanged listener;

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		onColor = getResources().getColor(R.color.toggle_on_color);
		offColor = getResources().getColor(R.color.toggle_off_color);
		spotColor = getResources().getColor(R.color.toggle_spot_color);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/**
	 * 切换状态并通知监听
	 */
	public void toggle() {
		if (toggleOn) {
			toggleOff();
		} else {
			toggleOn();
		}
	}

	/** 打开, 带动画, 并通知监听 */
	public void toggleOn() {
		toggleOn = true;
		slideTo(1);
		if (listener != null) {
			listener.onToggle(true);
		}
	}

	/** 关闭, 带动画, 并通知监听 */
	public void toggleOff() {
		toggleOn = false;
		slideTo(0);
		if (listener != null) {
			listener.onToggle(false);
		}
	}

	/** 设置状态, 不带动画 */
	public void setToggle(boolean on) {
		// Cancelling first stops a running slide from overwriting the spot position set below on
		// its next frame.
		if (animator != null) {
			animator.cancel();
		}
		toggleOn = on;
		spotFraction = on ? 1 : 0;
		invalidate();
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	private void slideTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		// The slide starts from wherever the spot is now, so toggling again mid-animation reverses
		// from that point instead of jumping to an end. The old animator is cancelled above so two
		// never write spotFraction at once.
		animator = ValueAnimator.ofFloat(spotFraction, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				spotFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content gives 50dp x 30dp.
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the parent gives an exact size or an at-most limit
		// below it. At density 2 the default width is (int)(100 + 0.5) = 100 px.
		int width = resolveSize((int) (50 * density + 0.5f), widthMeasureSpec);
		int height = resolveSize((int) (30 * density + 0.5f), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		float left = getPaddingLeft();
		float top = getPaddingTop();

		// The track turns from the off colour to the on colour as the spot moves.
		paint.setColor((Integer) colorEvaluator.evaluate(spotFraction, offColor, onColor));
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float border = height / 15;
		// The spot centre runs from left + radius at fraction 0 to left + width - radius at 1, so
		// it stays inside the round ends. For example, width 100 and height 60 give radius 30,
		// centres from 30 to 70, and a spot radius of 30 - 4 = 26.
		float spotX = left + radius + (width - 2 * radius) * spotFraction;
		paint.setColor(spotColor);
		canvas.drawCircle(spotX, top + radius, radius - border, paint);
	}
}
