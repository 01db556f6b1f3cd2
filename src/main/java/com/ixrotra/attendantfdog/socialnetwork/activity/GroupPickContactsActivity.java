/*
 * Builds a multi-choice list of the app's cached users who are not yet in the chat group named by
 * the "groupId" extra, and returns the checked ones. initViews fills two lists in the same loop:
 * usernames holds the ids and names holds the display labels. Row i of the ListView therefore
 * always maps to usernames.get(i). save reads the checked rows back through that mapping and
 * finishes with the ids as a String array.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选好友加进群(extra "groupId"): 列出还不在群里的好友, 可多选; 点确定返回RESULT_OK, 选中的id在 "newmembers" 里
 */
public class GroupPickContactsActivity extends BaseActionbarActivity {

	/**
	 * Ids in row order. Index i matches row i of the adapter built from names, so both lists must
	 * always be appended together.
	 */
	private final List<String> usernames = new ArrayList<String>();
	private ListView listView;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_group_pick_contacts;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initToolbar();
		// When the group lookup returns null, no user is filtered out as an existing member.
		EMGroup group = EMGroupManager.getInstance().getGroup(getIntent().getStringExtra("groupId"));
		List<String> names = new ArrayList<String>();
		if (AttendantFDogApp.getInstance().getUsers() != null) {
			for (User user : AttendantFDogApp.getInstance().getUsers().values()) {
				String username = user.getUsername();
				// Skips the two entries "item_new_friends" and "item_groups" that are kept in the
				// user map, and anyone already in the group.
				if ("item_new_friends".equals(username) || "item_groups".equals(username)
						|| (group != null && group.getMembers().contains(username))) {
					continue;
				}
				usernames.add(username);
				// Falls back to the id when the nickname is null, e.g. user "abc" with no nick is
				// shown as "abc".
				names.add(user.getNick() != null ? user.getNick() : username);
			}
		}
		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	public void save(View view) {
		List<String> picked = new ArrayList<String>();
		// Rows that were never checked read as false. With nothing checked, an empty array is
		// still returned with RESULT_OK.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < usernames.size(); i++) {
			if (checked.get(i)) {
				picked.add(usernames.get(i));
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("newmembers", picked.toArray(new String[picked.size()])));
		finish();
	}
}
