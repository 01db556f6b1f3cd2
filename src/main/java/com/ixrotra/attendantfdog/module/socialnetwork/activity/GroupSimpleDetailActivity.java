/*
 * Resolves the group id and name in initData, preferring a serialized MPubGroup over the plain
 * extras. It then shows the avatar and name, plus the description when the group is known locally.
 * The button calls EasyMobManager.addToGroup, passing whether the group is already among the local
 * groups, and the manager reports back through the IEasyMob callbacks here. Success and
 * openGroupChat both open ChatActivity for the group and finish this page; a failure or a sent
 * request re-enables the button.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPubGroup;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.EasyMobManager;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

/**
 * 群的简介: 群头像、群名和简介, 下方按钮(文字由 extra "button_text" 给出)已在群里时进入群聊, 否则加入群.
 * 群由 extras group_id, group_name 给出, 或由 groupinfo (MPubGroup) 给出. 加入成功后返回RESULT_OK
 */
public class GroupSimpleDetailActivity extends BaseCustomTouchActionbarActivity implements EasyMobManager.IEasyMob {

	private String groupId;
	private String groupName;
	private Button joinButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_simple_detail;
	}

	@Override
	protected void initData() {
		super.initData();
		MPubGroup groupInfo = (MPubGroup) getIntent().getSerializableExtra("groupinfo");
		// groupinfo wins over the group_id and group_name extras when both are given.
		if (groupInfo != null) {
			groupId = groupInfo.getGroupId();
			groupName = groupInfo.getGroupName();
		} else {
			groupId = getIntent().getStringExtra("group_id");
			groupName = getIntent().getStringExtra("group_name");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.chatGroupImageFormat, groupId),
				(ImageView) findViewById(R.id.avatar));
		((TextView) findViewById(R.id.name)).setText(groupName);
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		// Without a locally known group the introduction view keeps its layout text.
		if (group != null) {
			((TextView) findViewById(R.id.tv_introduction)).setText(group.getDescription());
		}
		joinButton = (Button) findViewById(R.id.btn_add_to_group);
		String buttonText = getIntent().getStringExtra("button_text");
		if (!TextUtils.isEmpty(buttonText)) {
			joinButton.setText(buttonText);
		}
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while a request is pending. The failure and request-sent callbacks
				// re-enable it, while success closes the page.
				joinButton.setEnabled(false);
				EasyMobManager manager = EasyMobManager.getInstance(GroupSimpleDetailActivity.this);
				// This page is set as the listener before each call, so the callbacks reach it.
				manager.setEasyMobListener(GroupSimpleDetailActivity.this);
				manager.addToGroup(isMember(), groupId, false);
			}
		});
	}

	private boolean isMember() {
		// Searches the locally known groups by id.
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			if (group.getGroupId().equals(groupId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onJoinGroupSuccess(String groupId) {
		WickToastUtil.customToast(this, R.string.join_group_success);
		// RESULT_OK is set before openGroupChat finishes the page, so the caller receives it.
		setResult(RESULT_OK);
		openGroupChat(groupId);
	}

	@Override
	public void onJoinGroupFailed(EaseMobException e) {
		joinButton.setEnabled(true);
		WickToastUtil.customToast(this, getString(R.string.Failed_to_join_the_group_chat) + e.getMessage());
	}

	@Override
	public void onRequestSent() {
		joinButton.setEnabled(true);
		WickToastUtil.customToast(this, R.string.send_the_request_is);
	}

	@Override
	public void openGroupChat(String groupId) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		intent.putExtra("groupId", groupId);
		startActivity(intent);
		finish();
	}
}
