package com.ixrotra.attendantfdog.doginfo;

import android.annotation.TargetApi;
import android.widget.ListView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

/**
 * This screen only inflates activity_personal_msg and looks up its list view.
 */
public class PersonalMsgActivity extends BaseFragmentActivity {
	private ListView listView;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_personal_msg;
	}
	
	@Override
	protected void initSystemServices() {
		super.initSystemServices();
	}
	
	@TargetApi(14)
	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView)findViewById(R.id.listView);
	}
}
