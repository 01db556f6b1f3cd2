package com.dortaza.wick.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 常用动画
 *
 */
public class AnimationUtil {

	/**
	 * "Tada" 提示动画, 1 秒: the view shrinks a little, then grows and rocks left and right,
	 * and ends at its normal size and angle. The caller starts it (and may repeat it).
	 *
	 * @param view 动画的控件
	 * @param shakeFactor 摇摆的最大角度的单位: 每次摇摆 shakeFactor * 3 度, 如 12 为 36 度
	 */
	public static ObjectAnimator tada(View view, float shakeFactor) {
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));
		float angle = shakeFactor * 3;
		PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -angle),
				Keyframe.ofFloat(.2f, -angle),
				Keyframe.ofFloat(.3f, angle),
				Keyframe.ofFloat(.4f, -angle),
				Keyframe.ofFloat(.5f, angle),
				Keyframe.ofFloat(.6f, -angle),
				Keyframe.ofFloat(.7f, angle),
				Keyframe.ofFloat(.8f, -angle),
				Keyframe.ofFloat(.9f, angle),
				Keyframe.ofFloat(1f, 0f));
		return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation).setDuration(1000);
	}
}
