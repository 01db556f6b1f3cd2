/*
 * Shows the chat client's conversation list. loadConversations picks the single and group
 * conversations that have a last message and orders them newest first. refresh copies that result
 * into the list the adapter is bound to, and the adapter draws each row with the public static
 * name and avatar helpers. refresh runs on every onResume, so the list and the offline warning
 * pick up changes made while another screen was on top. Tapping a row opens ChatActivity with the
 * chat type and either groupId or userId.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 聊聊: 单聊和群聊的会话列表, 最近的在前; 每行有对方头像、名字、最后一条消息、时间和未读数, 点一行进入聊天.
 * alertView 在聊天服务器未登录时显示
 */
public class ChatAllHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	View alertView;
	TextView titleText;
	/**
	 * This is the adapter's own backing list: refresh clears and refills this same object, so the
	 * adapter sees new data without being replaced.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_all_history, container, false);
		alertView = view.findViewById(R.id.alertView);
		titleText = (TextView) view.findViewById(R.id.titleText);
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		adapter = new ConversationAdapter(getActivity(), conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 重新读会话列表
	 */
	public void refresh() {
		// Before onCreateView the adapter and views are null, so a call that comes that early does
		// nothing.
		if (adapter == null) {
			return;
		}
		// An empty current user name counts as not logged in to the chat server, and that shows
		// the warning bar.
		alertView.setVisibility(EMChatManager.getInstance().getCurrentUser().isEmpty() ? View.VISIBLE : View.GONE);
		conversations.clear();
		conversations.addAll(loadConversations());
		adapter.notifyDataSetChanged();
	}

	/** 有消息的单聊和群聊会话, 最后一条消息新的在前 */
	public static List<EMConversation> loadConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Chat rooms are left out, and so are conversations with no message yet, because both
			// the sort and the row read the last message.
			if (conversation.getType() != EMConversation.EMConversationType.ChatRoom
					&& conversation.getLastMessage() != null) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// rhs is compared to lhs to get descending order: a message at 2000 ms sorts
				// before one at 1000 ms.
				return Long.valueOf(rhs.getLastMessage().getMsgTime()).compareTo(lhs.getLastMessage().getMsgTime());
			}
		});
		return list;
	}

	/** 会话的名字: 好友的昵称、群名, 或对方在消息里带的昵称 */
	public static String conversationName(EMConversation conversation) {
		// For a single chat the user name is the other side's id; for a group it is the group id.
		String id = conversation.getUserName();
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(id);
			// Falls back to the raw group id when the local group manager does not know the group.
			return group != null ? group.getGroupName() : id;
		}
		// The friend map may be null; a missing user or a null nick moves on to the message
		// attributes.
		User user = AttendantFDogApp.getInstance().getUsers() == null ? null : AttendantFDogApp.getInstance().getUsers().get(id);
		if (user != null && user.getNick() != null) {
			return user.getNick();
		}
		// Takes the fromNickName attribute of the first received message found, with the id as the
		// default when that message lacks it. The id is also returned when every message was sent
		// by this side.
		for (EMMessage message : conversation.getAllMessages()) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				return message.getStringAttribute("fromNickName", id);
			}
		}
		return id;
	}

	/** 会话的头像: 群头像, 或好友的头像 */
	public static void showConversationAvatar(Context context, EMConversation conversation, ImageView imageView) {
		String id = conversation.getUserName();
		if (conversation.isGroup()) {
			// Group avatars come from a URL built from the group id, and the image loader helper
			// handles loading and placeholders.
			ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.chatGroupImageFormat, id), imageView);
			return;
		}
		User user = AttendantFDogApp.getInstance().getUsers() == null ? null : AttendantFDogApp.getInstance().getUsers().get(id);
		// For a non-friend the avatar is null, so UserUtils.setUserAvatar falls back to the
		// member-avatar URL built from the id.
		UserUtils.setUserAvatar(context, id, user == null ? null : user.getAvatarUrl(), imageView);
	}

	/**
	 * Short text for the last message: each media type maps to a fixed label. Any other type is
	 * cast to a text body, and SmileUtils turns its emoticon codes into images.
	 */
	private CharSequence messageDigest(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return getString(R.string.picture);
		case VOICE:
			return getString(R.string.voice);
		case VIDEO:
			return getString(R.string.video);
		case LOCATION:
			return getString(R.string.location_message);
		case FILE:
			return getString(R.string.file);
		default:
			return SmileUtils.getSmiledText(getActivity(), ((TextMessageBody) message.getBody()).getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item at a position is the entry in conversations, so positions follow the
		// sorted order.
		EMConversation conversation = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		if (conversation.isGroup()) {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", conversation.getUserName());
		} else {
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("userId", conversation.getUserName());
		}
		startActivity(intent);
	}

	private class ConversationAdapter extends ArrayAdapter<EMConversation> {

		ConversationAdapter(Context context, List<EMConversation> conversations) {
			super(context, 0, conversations);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a passed view is reused and every field is set again below, so no
			// value from an earlier row stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
			}
			EMConversation conversation = getItem(position);
			EMMessage lastMessage = conversation.getLastMessage();
			showConversationAvatar(getContext(), conversation, (ImageView) convertView.findViewById(R.id.avatar));
			((TextView) convertView.findViewById(R.id.name)).setText(conversationName(conversation));
			((TextView) convertView.findViewById(R.id.message)).setText(messageDigest(lastMessage));
			((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			TextView unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			int unread = conversation.getUnreadMsgCount();
			unreadView.setText(String.valueOf(unread));
			// INVISIBLE rather than GONE keeps the space the badge takes, so the row layout is the
			// same with or without unread messages.
			unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
