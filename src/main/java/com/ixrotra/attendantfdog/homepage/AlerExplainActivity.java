/*
 * Shows an explanation screen for one alert: readIntentExtras reads the HTML5_ALERTID string
 * extra, and initViews wires the back image and adds an AlertExplainFragment into contentFl with
 * that id passed on under the same key. addExplainFragment reads alertId, so readIntentExtras must
 * have run before initViews; a missing extra passes null along. Tapping the back image finishes
 * the activity with no enter animation and out_to_right as the exit animation.
 */
package com.ixrotra.attendantfdog.homepage;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.homepage.fragment.AlertExplainFragment;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class AlerExplainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView lastPageView;
	private String alertId;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_alert_explain;
	}

	@Override
	protected void readIntentExtras() {

		super.readIntentExtras();
		alertId = getIntent().getStringExtra("HTML5_ALERTID");
	}

	@TargetApi(14)
	@Override
	protected void initViews() {

		super.initViews();
		lastPageView = (ImageView) findViewById(R.id.lastPage);
		lastPageView.setOnClickListener(this);
		addExplainFragment();
	}

	private void addExplainFragment() {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		final AlertExplainFragment fragment = new AlertExplainFragment();
		Bundle args = new Bundle();
		args.putString("HTML5_ALERTID", alertId);
		fragment.setArguments(args);
		ft.add(R.id.contentFl, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lastPage: {
			finish();
			overridePendingTransition(0, R.anim.out_to_right);
			break;
		}
		default:
			break;
		}
	}

}
