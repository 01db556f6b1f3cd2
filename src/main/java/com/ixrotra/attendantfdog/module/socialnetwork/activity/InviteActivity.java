/*
 * Reads phone numbers from the device contacts, posts them to the server and shows the matched
 * members in three sections. Reading starts only once READ_CONTACTS is granted, either already in
 * initView or later in onRequestPermissionsResult; if it is refused nothing loads and the list
 * stays empty. The server reply goes through showContacts, which tags each contact with a section
 * header for the Sidebar and orders the sections before handing them to the adapter. onItemClick
 * tests the same user field to choose between an SMS invite and the member's profile.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.PhoneContatcsAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPhoneContact;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MSearchUserResp;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.Sidebar;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 邀请手机通讯录里的朋友: 把通讯录的号码发给服务器, 列出其中已注册的(待添加)、已是好友的和未注册的(短信邀请).
 * 点已注册的进入他的主页, 点未注册的发短信邀请
 */
public class InviteActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Matched in onRequestPermissionsResult; results that arrive with any other request code are
	 * ignored.
	 */
	private static final int REQUEST_READ_CONTACTS = 1;
	/** addressParams 的 type: 手机通讯录 */
	private static final String ADDRESS_TYPE_PHONE = "P";

	private PhoneContatcsAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invite;
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new PhoneContatcsAdapter(this);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setHeaderText(getString(R.string.prepare_add));
		sidebar.setListView(listView);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadInviteList();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The grant array is checked for length first because a cancelled permission dialog can
		// deliver an empty one.
		if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadInviteList();
		}
	}

	private void loadInviteList() {
		List<String> phones = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Spaces and dashes are stripped, so a number stored as 123 456-7890 is sent as
				// 1234567890; other characters such as a plus sign or parentheses are kept.
				phones.add(cursor.getString(0).replace(" ", "").replace("-", ""));
			}
			cursor.close();
		}
		// All numbers go out in one request with the phone address type; a returnCode of "000"
		// counts as success, and any other code shows the server's suggested message as a toast.
		HttpUtil.post(CommConstants.inviteFriendListUrl, CommParamsCreateUtil.addressParams(phones, ADDRESS_TYPE_PHONE),
				new CtmJsonHttpRespHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						MSearchUserResp resp = gson.fromJson(response.toString(), MSearchUserResp.class);
						if ("000".equals(resp.getReturnCode())) {
							showContacts(resp.getRegistedMemberList());
						} else {
							WickToastUtil.customToast(InviteActivity.this, resp.getReturnAppSugMsg());
						}
					}
				});
	}

	/** 待添加的在前, 已是好友的其次, 未注册的最后 */
	private void showContacts(List<MPhoneContact> contacts) {
		List<MPhoneContact> toAdd = new ArrayList<MPhoneContact>();
		List<MPhoneContact> friends = new ArrayList<MPhoneContact>();
		List<MPhoneContact> toInvite = new ArrayList<MPhoneContact>();
		// A null list from the server gives an empty adapter rather than an error.
		if (contacts != null) {
			for (MPhoneContact contact : contacts) {
				// isFriend is tested first, so a friend who also has a user value still lands in
				// the friends section. Example: A (not a friend, user set), B (friend), C (no
				// user) end up in the order A, B, C with the headers prepare_add, contact and
				// invite_contacts.
				if (contact.isFriend()) {
					contact.setHeader(getString(R.string.contact));
					friends.add(contact);
				} else if (!StringUtils.isEmptyString(contact.getUser())) {
					contact.setHeader(getString(R.string.prepare_add));
					toAdd.add(contact);
				} else {
					contact.setHeader(getString(R.string.invite_contacts));
					toInvite.add(contact);
				}
			}
		}
		// toAdd is reused as the combined list, so the order is to-add, then friends, then
		// to-invite; the first section matches the header text set on the Sidebar in initView.
		toAdd.addAll(friends);
		toAdd.addAll(toInvite);
		adapter.setMembers(toAdd);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MPhoneContact contact = adapter.getMember(position);
		// An empty user marks an unregistered contact, who is invited by SMS share; anyone else
		// opens the member's personal page with the logged-in member as visitor.
		if (StringUtils.isEmptyString(contact.getUser())) {
			UMShareUtil.getInstance().shareToPlatform(this, contact.toShareInfo(getApplicationContext()), SHARE_MEDIA.SMS);
		} else {
			Intent intent = new Intent(this, PersonalActivity.class);
			intent.putExtra("ownerMemberId", contact.getMemberId());
			intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
			startActivity(intent);
		}
	}
}
