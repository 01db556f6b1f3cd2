/*
 * Shows the group's blocked users (extra "groupId") in a simple list. It loads them synchronously
 * in initViews, and each row tap opens a confirmation dialog that carries the row position. When
 * the dialog returns OK, onActivityResult unblocks that user and removes the row.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群黑名单(extra "groupId"): 列出被群主拉黑的用户, 点一项确认后移出黑名单
 */
public class GroupBlacklistActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code used to match the confirmation dialog's result in onActivityResult.
	 */
	private static final int REQUEST_REMOVE = 1;

	private String groupId;
	/**
	 * Backs the ArrayAdapter directly, so changes here appear after notifyDataSetChanged.
	 */
	private final List<String> blockedUsers = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_black_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initToolbar();
		groupId = getIntent().getStringExtra("groupId");
		try {
			// On failure the list stays empty, and the empty view shows under the error toast.
			blockedUsers.addAll(EMGroupManager.getInstance().getBlockedUsers(groupId));
		} catch (EaseMobException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blockedUsers);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position travels through the dialog and comes back in its result intent, so this
		// activity keeps no pending selection of its own.
		startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", getString(R.string.Removed_from_the_failure))
				.putExtra("titleIsCancel", true).putExtra("cancel", true).putExtra("position", position), REQUEST_REMOVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_REMOVE || resultCode != RESULT_OK) {
			return;
		}
		// A missing extra gives -1, and positions outside the current list are ignored, so a stale
		// index cannot remove the wrong row.
		int position = data.getIntExtra("position", -1);
		if (position < 0 || position >= blockedUsers.size()) {
			return;
		}
		try {
			// The row is removed only after unblockUser returns, so a failed call leaves the entry
			// visible.
			EMGroupManager.getInstance().unblockUser(groupId, blockedUsers.get(position));
			blockedUsers.remove(position);
			adapter.notifyDataSetChanged();
		} catch (EaseMobException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
