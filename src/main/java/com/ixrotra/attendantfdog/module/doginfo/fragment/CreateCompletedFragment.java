/*
 * Final screen of the dog-info flow. It shows a completion image and a single button. Tapping the
 * button reports a passed COMPLETED step to the shared controller, which decides what follows. The
 * toolbar back arrow asks the controller for the previous step instead.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;

/**
 * 类说明:完成
 */
public class CreateCompletedFragment extends BaseDogInfoFragment implements View.OnClickListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DONE = 1;

	private ImageButton gotoHomePageBtn;
	private ImageView contentIv;

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Set first so that the findContentView lookups below resolve their views inside this
		// layout.
		setContentLayout(R.layout.fragment_create_dog_info_completed);
		initToolbar(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.goBack();
			}
		});
		setToolbarTitle("进入狗管家");

		gotoHomePageBtn = (ImageButton) findContentView(R.id.gotoHomePage);
		gotoHomePageBtn.setOnClickListener(this);

		contentIv = (ImageView)findContentView(R.id.contentIv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.gotoHomePage:
				Bundle rtnData = new Bundle();
				rtnData.putBoolean("returnCode", true);
				// returnCode true marks the step as passed, the same key and value each step
				// fragment in this flow sends with its data.
				controller.bindStep(rtnData, IDogInfoController.STEP.COMPLETED);
				break;
		}
	}

	public void setContentSelected(int state, String birthDay) {
		// Switches the image into its selected state, so a selector drawable on it can change its
		// look.
		contentIv.setSelected(true);
	}


}
