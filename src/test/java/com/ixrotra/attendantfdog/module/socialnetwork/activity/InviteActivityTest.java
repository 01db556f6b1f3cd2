/*
 * Checks that InviteActivity reads phone numbers from the contacts provider, posts them to
 * getinvitefriendList.htm and turns the answer into sections of rows. logIn registers Contacts
 * under ContactsContract.AUTHORITY, and it answers every query with the same two numbers. One test
 * grants READ_CONTACTS up front. The other denies it, checks that nothing was sent and that the
 * permission was requested, then calls onRequestPermissionsResult by hand.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends from the phone's contacts: registered ones to add, friends, and SMS invitations. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

	/**
	 * Three entries: m6 already a friend, a bare number with no memberId, and m5 not yet a friend.
	 * The rows expected in the first test are built from these three kinds.
	 */
	private static final String MEMBERS = "{\"returnCode\":\"000\",\"registedMemberList\":["
			+ "{\"memberId\":\"m6\",\"user\":\"u6\",\"name\":\"老张\",\"isFriend\":true},"
			+ "{\"name\":\"13900000002\"},"
			+ "{\"memberId\":\"m5\",\"user\":\"u5\",\"name\":\"小李\",\"isFriend\":false}]}";

	private BackendStandIn backend;

	/** The phone's contacts: two numbers, written as people type them. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the NUMBER column exists, and the query arguments are ignored, so every query
			// returns these two rows.
			MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
			// Written with a space and a dash; the activity must strip them, so it is sent as
			// 13800000001.
			cursor.addRow(new Object[]{"138 0000-0001"});
			cursor.addRow(new Object[]{"13900000002"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// The chat user name is set as well as the logged-in member.
		AttendantFDogApp.getInstance().setHxUsername("m1");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void sendsTheContactsAndListsAddFriendAndInviteRows() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		backend.answer("api/getinvitefriendList.htm", MEMBERS);

		InviteActivity activity = AppRun.launch(InviteActivity.class, null);

		BackendStandIn.Request request = backend.last("api/getinvitefriendList.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		assertEquals("P", request.param("type"));
		// The numbers go out as a JSON array in provider order, the first with its space and dash
		// removed.
		assertEquals("[\"13800000001\",\"13900000002\"]", request.param("addressJsonArr"));
		List<String> texts = AppRun.texts(activity.findViewById(R.id.list));
		// Sections follow the answer: m5 (isFriend false) under 待添加 with 添加, m6 (isFriend true)
		// under 联系人 with 已添加, and the number without a member under 邀请加入.
		assertEquals(texts.toString(), "[待添加, 小李, 添加, 联系人, 老张, 已添加, 邀请加入, 13900000002]", texts.toString());

		ListView list = (ListView) activity.findViewById(R.id.list);
		// A click on the first child opens m5's personal page, with m1 as the visitor.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent home = AppRun.started(activity);
		assertEquals(PersonalActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("m5", home.getStringExtra("ownerMemberId"));
		assertEquals("m1", home.getStringExtra("visiterMemberId"));
		// A click on the third child starts an SMS share, seen through ShareAction.last.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(SHARE_MEDIA.SMS, ShareAction.last.platform);
		assertEquals(activity, ShareAction.last.activity);
	}

	// the contacts are read only once the permission is granted; a refused list shows the server's message
	@Test
	public void asksForTheContactsPermissionFirst() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
		backend.answer("api/getinvitefriendList.htm", "{\"returnCode\":\"102\",\"returnAppSugMsg\":\"请稍后再试\"}");
		InviteActivity activity = AppRun.launch(InviteActivity.class, null);
		// With the permission denied, nothing is posted until the grant arrives.
		assertNull(backend.last("api/getinvitefriendList.htm"));
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// The grant is delivered directly with request code 1, and the contacts are then read and
		// posted.
		activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
		AppRun.settle();
		assertEquals("[\"13800000001\",\"13900000002\"]", backend.last("api/getinvitefriendList.htm").param("addressJsonArr"));
		// The 102 answer is a refusal whose returnAppSugMsg is shown as the toast.
		assertEquals("[请稍后再试]", AppRun.toast());
	}
}
