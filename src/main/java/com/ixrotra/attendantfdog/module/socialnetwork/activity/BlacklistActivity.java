package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

import java.util.List;

/**
 * 聊天黑名单: 列出被拉黑的用户, 点一项确认后移出黑名单
 */
public class BlacklistActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	private static final int REQUEST_REMOVE = 1;

	private List<String> blacklist;
	private ArrayAdapter<String> adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_black_list;
	}

	@Override
	protected void initData() {
		super.initData();
		blacklist = EMContactManager.getInstance().getBlackListUsernames();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blacklist);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView((TextView) findViewById(R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", getString(R.string.Removed_from_the_failure))
				.putExtra("titleIsCancel", true).putExtra("cancel", true).putExtra("position", position), REQUEST_REMOVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REMOVE && resultCode == RESULT_OK) {
			int position = data.getIntExtra("position", -1);
			if (position >= 0 && position < blacklist.size()) {
				blacklist.remove(position);
				EMContactManager.getInstance().saveBlackList(blacklist);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
