/*
 * Shows the contact map as a sorted, sectioned list, reloaded on every onResume so changes made
 * elsewhere appear on return. Rows are sorted by signature. The adapter draws a header on the
 * first row of each signature and answers the Sidebar's section lookups from the same sorted
 * order. Tapping a row opens the new-friend messages, the group list or a single chat, by
 * username.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: 好友按昵称首字母(signature)分组, 前面是"申请与通知"、"群聊"和"大管家"三项.
 * 点申请与通知进入NewFriendsMsgActivity, 点群聊进入GroupsActivity, 点其他人进入和他的聊天
 */
public class ContactisActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Backing list shared with the adapter; loadContacts refills it in place and then notifies the
	 * adapter.
	 */
	private final List<User> contacts = new ArrayList<User>();
	private ContactAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contactis;
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new ContactAdapter(this, contacts);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadContacts();
	}

	private void loadContacts() {
		contacts.clear();
		Map<String, User> users = AttendantFDogApp.getInstance().getUsers();
		if (users != null) {
			// A null contact map leaves the list empty.
			contacts.addAll(users.values());
		}
		// 没有字母的三项排在最前, 其余按字母排
		Collections.sort(contacts, new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				// Null signatures count as empty and sort before any letter. String.compareTo
				// orders by char value, so 'A' sorts before 'a'.
				return signatureOf(lhs).compareTo(signatureOf(rhs));
			}
		});
		adapter.notifyDataSetChanged();
	}

	private static String signatureOf(User user) {
		return user.getSignature() == null ? "" : user.getSignature();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String username = adapter.getItem(position).getUsername();
		// Two placeholder usernames open other pages instead of a chat.
		if ("item_new_friends".equals(username)) {
			startActivity(new Intent(this, NewFriendsMsgActivity.class));
		} else if ("item_groups".equals(username)) {
			startActivity(new Intent(this, GroupsActivity.class));
		} else {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("userId", username);
			startActivity(intent);
		}
	}

	private class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

		/**
		 * Filled by getSections and read by the two lookup methods, so the lookups match the data
		 * only after getSections has run for it.
		 */
		private List<String> sections = new ArrayList<String>();
		private List<Integer> sectionPositions = new ArrayList<Integer>();

		ContactAdapter(Context context, List<User> users) {
			super(context, 0, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.row_contact, null);
			}
			User user = getItem(position);
			TextView headerView = (TextView) convertView.findViewById(R.id.header);
			String header = signatureOf(user);
			// A header shows only on a row whose signature is non-empty and differs from the row
			// above: signatures '', 'A', 'A', 'B' show headers on rows 1 and 3.
			if (!TextUtils.isEmpty(header) && (position == 0 || !header.equals(signatureOf(getItem(position - 1))))) {
				headerView.setText(header);
				headerView.setVisibility(View.VISIBLE);
			} else {
				headerView.setVisibility(View.GONE);
			}
			UserUtils.setUserInfo(getContext(), user, (ImageView) convertView.findViewById(R.id.avatar),
					(TextView) convertView.findViewById(R.id.name));
			TextView unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			if (user.getCount() > 0) {
				unreadView.setText(String.valueOf(user.getCount()));
				unreadView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the row layout the same with or without a
				// count.
				unreadView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public Object[] getSections() {
			sections.clear();
			sectionPositions.clear();
			for (int i = 0; i < getCount(); i++) {
				String header = signatureOf(getItem(i));
				// A new section starts wherever the signature changes, including one for the empty
				// signature: '', '', 'A', 'B', 'B' give sections ['', 'A', 'B'] starting at [0, 2,
				// 3].
				if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(header)) {
					sections.add(header);
					sectionPositions.add(i);
				}
			}
			return sections.toArray(new String[sections.size()]);
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// An index beyond the known sections maps to the top of the list.
			return sectionIndex < sectionPositions.size() ? sectionPositions.get(sectionIndex) : 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			int section = 0;
			// Picks the last section that starts at or before the position: with starts [0, 2, 3],
			// position 4 gives section 2 and position 1 gives section 0.
			for (int i = 0; i < sectionPositions.size(); i++) {
				if (sectionPositions.get(i) <= position) {
					section = i;
				}
			}
			return section;
		}
	}
}
