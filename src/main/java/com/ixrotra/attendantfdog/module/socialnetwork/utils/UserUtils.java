/*
 * Shows avatars and names through the image loader with one shared option set. That set uses the
 * no-avatar drawable while loading, for an empty URL and on failure, and it caches in memory and
 * on disk. Avatar paths without a scheme are turned into full URLs with the app's image format.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 头像和昵称的显示
 */
public class UserUtils {

	private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.big_pic_no_avatar)
			.showImageForEmptyUri(R.drawable.big_pic_no_avatar)
			.showImageOnFail(R.drawable.big_pic_no_avatar)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * 显示用户头像: 有头像时显示头像(服务器上的路径或完整地址), 否则显示按 memberId 存的会员头像,
	 * 都没有时显示默认头像
	 */
	public static void setUserAvatar(Context context, String memberId, String avatar, ImageView imageView) {
		String url = null;
		// The avatar wins over the member id. An empty avatar with an empty id leaves url null,
		// and the options then show the default image.
		if (!TextUtils.isEmpty(avatar)) {
			url = imageUrl(avatar);
		} else if (!TextUtils.isEmpty(memberId)) {
			// The id is upper-cased before it fills the format, so ab12 and AB12 give the same
			// URL.
			url = String.format(CommConstants.memberAvatarFormat, memberId.toUpperCase());
		}
		ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
	}

	/**
	 * 显示狗的头像, 没有时显示默认头像
	 */
	public static void setDogAvatar(Context context, String id, String avatar, ImageView imageView) {
		// An empty avatar passes null, which shows the default image through showImageForEmptyUri.
		ImageLoader.getInstance().displayImage(TextUtils.isEmpty(avatar) ? null : imageUrl(avatar), imageView,
				avatarOptions);
	}

	public static void setUserAvatarAndName(Context context, String memberId, String avatar, String name,
			ImageView imageView, TextView nameView) {
		setUserAvatar(context, memberId, avatar, imageView);
		nameView.setText(name);
	}

	/**
	 * 显示好友的头像和昵称, 没有昵称时显示 id
	 */
	public static void setUserInfo(Context context, User user, ImageView imageView, TextView nameView) {
		// The username also serves as the memberId fallback when the friend has no avatar.
		setUserAvatar(context, user.getUsername(), user.getAvatarUrl(), imageView);
		nameView.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
	}

	/**
	 * 显示主人的头像: 是好友时用好友列表里的头像
	 */
	public static void showMasterSymbol(Context context, String memberId, String username, ImageView imageView) {
		String avatar = null;
		Map<String, User> users = AttendantFDogApp.getInstance().getUsers();
		// The lookup uses the lower-cased username; with no match, avatar stays null and
		// setUserAvatar falls back to memberId.
		if (users != null && username != null && users.get(username.toLowerCase()) != null) {
			avatar = users.get(username.toLowerCase()).getAvatarUrl();
		}
		setUserAvatar(context, memberId, avatar, imageView);
	}

	private static String imageUrl(String avatar) {
		// A value containing :// is taken as a full URL; anything else, such as a server path,
		// fills the image path format.
		return avatar.contains("://") ? avatar : String.format(CommConstants.imagePathFormat, avatar);
	}
}
