/*
 * Returns the chosen action and the same position to the caller, which looks the message up again.
 * The copy entry is hidden for every type but text, including when the type extra is missing and
 * reads as -1.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.ixrotra.attendantfdog.R;

/**
 * 长按聊天消息弹出的菜单. extras: position 消息在列表中的位置, type 消息类型(EMMessage.Type的ordinal).
 * 文字消息可以复制; 每种消息都可以删除. 结果码为RESULT_CODE_COPY或RESULT_CODE_DELETE, 带position
 */
public class ContextMenu extends Activity {

	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_context_menu);
		// -1 when absent; it is passed back unchanged in both results.
		position = getIntent().getIntExtra("position", -1);
		int type = getIntent().getIntExtra("type", -1);
		if (type != EMMessage.Type.TXT.ordinal()) {
			findViewById(R.id.copy).setVisibility(View.GONE);
		}
	}

	public void copy(View view) {
		setResult(RESULT_CODE_COPY, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(RESULT_CODE_DELETE, new Intent().putExtra("position", position));
		finish();
	}
}
