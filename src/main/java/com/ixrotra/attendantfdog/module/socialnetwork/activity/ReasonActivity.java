/*
 * Collects a reason text and either returns it to the caller in the "reason" extra with RESULT_OK
 * or finishes without a result.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixrotra.attendantfdog.R;

/**
 * 加好友时填写验证理由: 点发送返回RESULT_OK, 理由在extra "reason"里
 */
public class ReasonActivity extends Activity {

	private EditText reasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reason);
		reasonEdit = (EditText) findViewById(R.id.reasonEt);
	}

	public void send(View view) {
		setResult(RESULT_OK, new Intent().putExtra("reason", reasonEdit.getText().toString()));
		finish();
	}

	/**
	 * No setResult happens here, so the caller gets RESULT_CANCELED, the Activity default, and no
	 * reason extra.
	 */
	public void cancel(View view) {
		finish();
	}
}
