/*
 * Confirmation screen shown before leaving or dissolving a group. It returns RESULT_OK only when
 * exit is tapped.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

/**
 * 退出群或解散群前的确认: extra "deleteToast" 有值时显示它(解散群), 否则显示退出群的提示. 点确定返回RESULT_OK
 */
public class ExitGroupDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_group_dialog);
		String deleteToast = getIntent().getStringExtra("deleteToast");
		// Without the extra, the text from the layout is kept.
		if (deleteToast != null) {
			((TextView) findViewById(R.id.tv_text)).setText(deleteToast);
		}
	}

	public void exit(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		// No result is set here, so the caller receives RESULT_CANCELED.
		finish();
	}
}
