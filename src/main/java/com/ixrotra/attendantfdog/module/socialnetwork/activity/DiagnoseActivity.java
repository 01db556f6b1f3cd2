/*
 * Fills two text views, read once in initView, with the app version name and the chat user
 * currently logged in.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

/**
 * 聊天诊断: 显示应用版本和当前登录的聊天帐号
 */
public class DiagnoseActivity extends BaseCustomTouchActionbarActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_diagnose;
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		((TextView) findViewById(R.id.tv_version)).setText(AttendantFDogApp.getInstance().getVersionName());
		((TextView) findViewById(R.id.tv_account)).setText(EMChatManager.getInstance().getCurrentUser());
	}
}
