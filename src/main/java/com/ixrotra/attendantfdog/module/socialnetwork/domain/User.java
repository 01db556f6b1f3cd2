/*
 * Holds one friend row as UserDao stores it, plus an unread count that lives only in memory.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.domain;

/**
 * 好友. 列表里另有 "item_new_friends"(申请与通知, count 为未读数), "item_groups" 和 "fdog" 三项
 */
public class User {

	/** 小写的环信 id */
	private String username;

	private String nick;

	private String avatarUrl;

	/** 按昵称首字母分组的字母 */
	private String signature;

	/**
	 * UserDao never writes this field, so users read back by getContactList start at 0;
	 * NewFriendsMsgActivity resets it to 0 for item_new_friends.
	 */
	private int count;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
