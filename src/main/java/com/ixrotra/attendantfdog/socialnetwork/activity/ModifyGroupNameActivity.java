/*
 * Edit screen for a group name. It shows the current name from the "data" extra and, when given, a
 * custom title. Save returns the edited text under the same "data" key with RESULT_OK. Cancel
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

/**
 * 修改群名: extra "data" 是现在的群名, "title" 是标题(可无). 点保存返回RESULT_OK, 新群名在 "data" 里
 */
public class ModifyGroupNameActivity extends Activity {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_group_name);
		nameEdit = (EditText) findViewById(R.id.edit);
		nameEdit.setText(getIntent().getStringExtra("data"));
		// Puts the cursor at the end of the prefilled name.
		nameEdit.setSelection(nameEdit.length());
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
	}

	public void save(View view) {
		// The text is returned as typed; empty or blank text is not checked here.
		setResult(RESULT_OK, new Intent().putExtra("data", nameEdit.getText().toString()));
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
