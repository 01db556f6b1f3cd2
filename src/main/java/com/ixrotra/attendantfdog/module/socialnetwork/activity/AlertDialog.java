package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

/**
 * 对话框样式的提示页.
 * extras: msg 提示内容, title 标题, titleIsCancel 为true时不显示标题, cancel 为true时显示取消按钮,
 * position 原样放回结果. 点确定返回RESULT_OK(带position), 点取消或返回键为RESULT_CANCELED
 */
public class AlertDialog extends Activity {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_dialog);
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView messageView = (TextView) findViewById(R.id.alert_message);
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);

		String msg = getIntent().getStringExtra("msg");
		String title = getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("position", -1);
		if (msg != null) {
			messageView.setText(msg);
		}
		if (title != null) {
			titleView.setText(title);
		}
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			titleView.setVisibility(View.GONE);
		}
		if (getIntent().getBooleanExtra("cancel", false)) {
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	public void ok(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
