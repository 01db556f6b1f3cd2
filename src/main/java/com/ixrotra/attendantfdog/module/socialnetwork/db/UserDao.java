/*
 * Persists the friend list in the users table, keyed by username. saveContactList replaces the
 * whole table in one transaction, saveContact and deleteContact change single rows, and
 * getContactList reads every row back into a map keyed by username. The count field of User is not
 * stored, so users loaded here always have a count of 0.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表的本地存储
 */
public class UserDao {

	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";
	public static final String COLUMN_NAME_SIGNATURE = "signature";

	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 用 users 替换保存的整个好友列表
	 */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The delete and all the inserts share one transaction, so a failure leaves the previous
		// list in place rather than a half-written one.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : users) {
				// replace keys on username, so when users holds a duplicate username only the last
				// entry is kept.
				db.replace(TABLE_NAME, null, toValues(user));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User();
				user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				user.setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
				user.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE)));
				// username is the primary key, so the map keys are unique and each maps to exactly
				// one row.
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	public void saveContact(User user) {
		// Inserts a new friend, or overwrites the row that already has the same username.
		dbHelper.getWritableDatabase().replace(TABLE_NAME, null, toValues(user));
	}

	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
	}

	private ContentValues toValues(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getAvatarUrl());
		values.put(COLUMN_NAME_SIGNATURE, user.getSignature());
		return values;
	}
}
