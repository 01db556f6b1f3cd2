/*
 * Plays an opening animation. One second after initViews runs, three buttons fan out upward while
 * the cancel button spins and slides left. All four animator sets start with the same 1000 ms
 * delay, and their durations are multiples of 300 ms, so the farther buttons arrive later. onClick
 * reacts only to the cancel button, by finishing.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.dortaza.wick.tools.ScreenUtils;
import com.ixrotra.attendantfdog.R;

public class AnimAskAswActivity extends AnimationActivity implements View.OnClickListener {

	private View askBtn;
	private View answerBtn;
	private ImageView addRecordBtn;
	private ImageView addMemorialBtn;
	private ImageView cancelBtn;

	@Override
	protected void initSystemServices() {
		super.initSystemServices();
	}

	@Override
	protected void initViews() {
		askBtn = findViewById(R.id.askBtn);
		answerBtn = findViewById(R.id.answerBtn);
		addRecordBtn = (ImageView)findViewById(R.id.addRecordBtn);
		addMemorialBtn = (ImageView)findViewById(R.id.addMemorialBtn);
		cancelBtn = (ImageView)findViewById(R.id.cancelIBtn);
		int height1 = ScreenUtils.getScreenH()/2;
		int height2 = ScreenUtils.getScreenH()/2;
		int height3 = ScreenUtils.getScreenH()/4;
		// The horizontal distance from the screen centre to half of a 60 dp button. For example, a
		// 1080 px wide screen at 3x density gives 540 - 90 = 450 px.
		int offset = ScreenUtils.getScreenW()/2 - ScreenUtils.dp2px(60)/2;

		AnimatorSet askAnim = new AnimatorSet();
		AnimatorSet recordAnim = new AnimatorSet();
		AnimatorSet memorialAnim = new AnimatorSet();
		AnimatorSet cancelAnim = new AnimatorSet();

		// Each button travels 60 dp farther and takes 300 ms longer than the previous one: 60 dp
		// in 300 ms, 120 dp in 600 ms, 180 dp in 900 ms. They share one speed, so they spread
		// apart while moving.
		ObjectAnimator askBtnAnim = ObjectAnimator.ofFloat(askBtn, "translationY", 0,
				-ScreenUtils.dp2px(60));
		askAnim.playTogether(askBtnAnim);
		askAnim.setDuration(300).setStartDelay(1000);
		askAnim.start();

		ObjectAnimator recordTextAnim = ObjectAnimator.ofFloat(addMemorialBtn, "translationY", 0,
				-ScreenUtils.dp2px(120));
		memorialAnim.playTogether(recordTextAnim);
		memorialAnim.setDuration(2*300).setStartDelay(1000);
		memorialAnim.start();

		ObjectAnimator memorialAskAnim = ObjectAnimator.ofFloat(addRecordBtn, "translationY", 0,
				-ScreenUtils.dp2px(180));
		recordAnim.playTogether(memorialAskAnim);
		recordAnim.setDuration(3*300).setStartDelay(1000);
		recordAnim.start();

		// The cancel button turns by -135 degrees while moving left by offset; both run over 900
		// ms and finish together with the farthest button.
		ObjectAnimator cancelRotation = ObjectAnimator.ofFloat(cancelBtn, "rotation", 0F,-135F);
		ObjectAnimator cancelTrans = ObjectAnimator.ofFloat(cancelBtn, "translationX", 0,0-offset);

		cancelAnim.playTogether(cancelRotation,cancelTrans);
		cancelAnim.setDuration(3*300).setStartDelay(1000);
		cancelAnim.start();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askBtn:

			break;
		case R.id.addRecordBtn:

			break;
		case R.id.answerBtn:

			break;
		// This case is the only one with an action.
		case R.id.cancelIBtn:
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_anim_ask_asw;
	}
	
}
