/*
 * Turns the friends-info response into the member list of the group members screen. It checks the
 * return code, maps each friend to a User with a lowercased id, nickname and avatar, and pulls out
 * the group owner. The other members are sorted by signature, the owner is put in front, and a new
 * adapter replaces the list's adapter.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.content.Context;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MFriend;
import com.ixrotra.attendantfdog.entity.MGetFriendsInfoResp;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.GroupMembersAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 群成员的昵称和头像: 群主排第一(分组为"群主"), 其余按昵称首字母分组排序, 放进成员列表
 */
class FriendsInfoCallback extends CtmJsonHttpRespHandler {

	private final GroupMembersActivity activity;

	FriendsInfoCallback(Context context, GroupMembersActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		MGetFriendsInfoResp resp = gson.fromJson(response.toString(), MGetFriendsInfoResp.class);
		// Any code other than "000" shows the server's suggested message and leaves the current
		// list untouched.
		if (!"000".equals(resp.getReturnCode())) {
			WickToastUtil.customToast(activity, resp.getReturnAppSugMsg());
			return;
		}
		User owner = null;
		List<User> members = new ArrayList<User>();
		// A null friends list is treated as empty, so the owner stays null and the screen gets an
		// empty adapter.
		if (resp.getFriendsList() != null) {
			for (MFriend friend : resp.getFriendsList()) {
				User user = new User();
				// The id is lowercased before the owner check, and the comparison with getOwner()
				// is case-sensitive.
				user.setUsername(friend.getMemberId().toLowerCase());
				user.setNick(friend.getName());
				user.setAvatarUrl(friend.getAvatar());
				if (user.getUsername().equals(activity.group.getOwner())) {
					user.setSignature(activity.getString(R.string.Group_of_Lord));
					// If several friends match the owner, only the last one is kept; the earlier
					// matches are in neither the owner slot nor members.
					owner = user;
				} else {
					activity.setSortLetter(user.getUsername(), user);
					members.add(user);
				}
			}
		}
		Collections.sort(members, new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				// String.valueOf turns a null signature into "null", so compare never throws, and
				// such members sort as that word.
				return String.valueOf(lhs.getSignature()).compareTo(String.valueOf(rhs.getSignature()));
			}
		});
		if (owner != null) {
			// Inserting after the sort keeps the owner at index 0 whatever its signature.
			members.add(0, owner);
		}
		activity.adapter = new GroupMembersAdapter(activity, activity, members);
		activity.listView.setAdapter(activity.adapter);
	}
}
