/*
 * Shows the stored friend and group requests from InviteMessgeDao, newest first, in a
 * NewFriendsMsgAdapter. It also zeroes the count on the in-memory "item_new_friends" entry; the
 * database is not touched by that reset.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.widget.ListView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.NewFriendsMsgAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;

import java.util.List;

/**
 * 申请与通知: 好友申请和入群申请, 在列表里同意或拒绝. 打开后未读的申请数清零
 */
public class NewFriendsMsgActivity extends BaseCustomTouchActionbarActivity {

	private NewFriendsMsgAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_friends_msg;
	}

	@Override
	protected void initData() {
		super.initData();
		List<InviteMessage> messages = new InviteMessgeDao(this).getMessagesList();
		adapter = new NewFriendsMsgAdapter(this, 1, messages, this);
		// The users map can be null or lack this entry, and in either case there is no count to
		// reset.
		User newFriends = AttendantFDogApp.getInstance().getUsers() == null ? null
				: AttendantFDogApp.getInstance().getUsers().get("item_new_friends");
		if (newFriends != null) {
			newFriends.setCount(0);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
	}
}
