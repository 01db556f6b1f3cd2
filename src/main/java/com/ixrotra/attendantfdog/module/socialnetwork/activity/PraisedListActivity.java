/*
 * Parses the "data" extra into a list of MPraiseInfo and shows each entry's avatar and dog name
 * through UserUtils. The parsed list backs both the adapter and onItemClick, so a row's position
 * indexes the entry it shows. A tap opens that member's personal page with the session member as
 * visitor.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.doginfo.entity.MPraiseInfo;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;

import java.util.List;

/**
 * 点赞的人: extra "data" 是点赞列表(MPraiseInfo)的json, 点一项进入他的主页
 */
public class PraisedListActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	private List<MPraiseInfo> praises;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_praise_listview;
	}

	@Override
	protected void initData() {
		super.initData();
		// A TypeToken is needed because gson cannot recover the element type of a generic List
		// from List.class alone.
		praises = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<List<MPraiseInfo>>() {
		}.getType());
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<MPraiseInfo>(this, 0, praises) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows come back through convertView, so the avatar and name are set
				// again for every position.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.row_praise_list, null);
				}
				MPraiseInfo praise = getItem(position);
				UserUtils.setUserAvatarAndName(context, praise.getMemberId(), praise.getAvatar(), praise.getDogName(),
						(ImageView) convertView.findViewById(R.id.avatar), (TextView) convertView.findViewById(R.id.name));
				return convertView;
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PersonalActivity.class);
		// ownerMemberId is the member who praised; visiterMemberId is the logged-in member taken
		// from Session.
		intent.putExtra("ownerMemberId", praises.get(position).getMemberId());
		intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
		startActivity(intent);
	}
}
