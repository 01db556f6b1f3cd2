/*
 * Builds a list of share targets in three passes: recent conversations, then contacts not yet
 * listed, then groups not yet listed, with one set of ids to keep each target once. Tapping a row
 * opens a confirmation dialog that carries the row position. When the dialog returns RESULT_OK,
 * every extra this page was started with is copied into a ChatActivity intent, chatType and userId
 * or groupId are set for the chosen target, and this page finishes.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.fragment.ChatAllHistoryFragment;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分享到聊天: 列出最近的会话, 再列出其余的好友和群; 选中一个并确认后, 带着本页收到的分享内容
 * (response_* extras 和 sendMsg)进入和他的聊天, 由ChatActivity发出分享卡片
 */
public class ChatListActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code for the confirmation dialog; no other request is handled in onActivityResult.
	 */
	private static final int REQUEST_CONFIRM = 1;

	private final List<Target> targets = new ArrayList<Target>();
	private TargetAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_list;
	}

	@Override
	protected void initData() {
		super.initData();
		// Ids already listed. Conversations go in first, so a contact or group with a recent chat
		// appears once, at its conversation's place.
		Set<String> added = new HashSet<String>();
		for (EMConversation conversation : ChatAllHistoryFragment.loadConversations()) {
			targets.add(new Target(conversation.getUserName(), conversation.isGroup(),
					ChatAllHistoryFragment.conversationName(conversation)));
			added.add(conversation.getUserName());
		}
		if (AttendantFDogApp.getInstance().getUsers() != null) {
			for (User user : AttendantFDogApp.getInstance().getUsers().values()) {
				String username = user.getUsername();
				// The two placeholder entries in the contact map are skipped, and a contact
				// without a nick shows its username.
				if (!added.contains(username) && !"item_new_friends".equals(username) && !"item_groups".equals(username)) {
					targets.add(new Target(username, false, user.getNick() != null ? user.getNick() : username));
					added.add(username);
				}
			}
		}
		// Groups are added last and are skipped when their id is already listed from a
		// conversation.
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			if (!added.contains(group.getGroupId())) {
				targets.add(new Target(group.getGroupId(), true, group.getGroupName()));
			}
		}
		adapter = new TargetAdapter(this, targets);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position travels through the dialog so the result can find the chosen target again.
		startActivityForResult(new Intent(this, AlertDialog.class)
				.putExtra("msg", getString(R.string.confirm_forward_to, targets.get(position).name))
				.putExtra("titleIsCancel", true).putExtra("cancel", true).putExtra("position", position), REQUEST_CONFIRM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than a confirmed dialog leave the page open.
		if (requestCode != REQUEST_CONFIRM || resultCode != RESULT_OK) {
			return;
		}
		// A result without a position falls back to the first target.
		Target target = targets.get(data.getIntExtra("position", 0));
		Intent intent = new Intent(this, ChatActivity.class);
		// Copies this page's extras, including response_* and sendMsg, to ChatActivity. chatType
		// and the id are put afterwards, so they replace any copied values with the same names.
		intent.putExtras(getIntent());
		if (target.group) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", target.id);
		} else {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("userId", target.id);
		}
		startActivity(intent);
		// Finishing here means leaving the chat does not return to this picker.
		finish();
	}

	/** 可以分享给的一个人或一个群 */
	private static class Target {
		/**
		 * A user id or a group id, depending on the group flag.
		 */
		final String id;
		final boolean group;
		final String name;

		Target(String id, boolean group, String name) {
			this.id = id;
			this.group = group;
			this.name = name;
		}
	}

	private class TargetAdapter extends ArrayAdapter<Target> {

		TargetAdapter(Context context, List<Target> targets) {
			super(context, 0, targets);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.row_group, null);
			}
			Target target = getItem(position);
			ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			// Group avatars come from a URL built from the group id. User avatars use the
			// contact's avatar URL, or null when the user is not in the contact map.
			if (target.group) {
				ImageLoaderHelper.getInstance().displayImageWithDefaults(
						String.format(CommConstants.chatGroupImageFormat, target.id), avatarView);
			} else {
				User user = AttendantFDogApp.getInstance().getUsers() == null ? null
						: AttendantFDogApp.getInstance().getUsers().get(target.id);
				UserUtils.setUserAvatar(getContext(), target.id, user == null ? null : user.getAvatarUrl(), avatarView);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(target.name);
			return convertView;
		}
	}
}
