/*
 * Stores friend and group requests in the new_friends_msgs table through the shared DbOpenHelper.
 * saveMessage writes a message and hands back the generated id, and updateMessage changes the
 * columns of one row by that id. getMessagesList rebuilds every message newest first, and
 * deleteMessage removes rows by sender. Status is kept as the enum ordinal, so stored rows depend
 * on the declaration order of InviteMesageStatus.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请和入群申请的本地存储
 */
public class InviteMessgeDao {

	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * Holds the sender; the column is named username in the table.
	 */
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_NAME = "groupname";
	public static final String COLUMN_NAME_AVATAR = "avatar";
	public static final String COLUMN_NAME_NICKNAME = "nickname";

	private final DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存消息, 并把数据库给的 id 设给它
	 */
	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_TIME, message.getTime());
		values.put(COLUMN_NAME_REASON, message.getReason());
		// Stored as the ordinal, where BEINVITEED is 0 and REFUSED is 4; inserting or reordering
		// constants would change what existing rows decode to.
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
		values.put(COLUMN_NAME_AVATAR, message.getAvatar());
		values.put(COLUMN_NAME_NICKNAME, message.getNickname());
		// insert returns the new row id, or -1 if the insert fails, and that value becomes the
		// message id.
		message.setId((int) dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values));
	}

	public void updateMessage(int id, ContentValues values) {
		// The caller supplies only the columns to change, and the row is matched on the id that
		// saveMessage assigned.
		dbHelper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?",
				new String[]{String.valueOf(id)});
	}

	/**
	 * 所有消息, 新的在前
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
				COLUMN_NAME_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				InviteMessage message = new InviteMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
				message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				// The stored ordinal indexes values(); a value outside 0 to 4 throws
				// ArrayIndexOutOfBoundsException.
				message.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				message.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
				message.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
				message.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICKNAME)));
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * 删除 from 发来的所有消息
	 */
	public void deleteMessage(String from) {
		// Only the sender column is matched, so friend and group requests from that user are
		// removed together.
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
	}
}
