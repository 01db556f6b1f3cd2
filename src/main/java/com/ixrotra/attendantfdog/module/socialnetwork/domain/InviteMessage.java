/*
 * Holds one friend or group request, field for field with the columns InviteMessgeDao reads and
 * writes.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.domain;

/**
 * 好友申请和入群申请
 */
public class InviteMessage {

	/**
	 * Row id assigned by InviteMessgeDao.saveMessage; it stays 0 until the message is saved.
	 */
	private int id;

	private String from;

	private long time;

	private String reason;

	private InviteMesageStatus status;

	/** 入群申请的群 id, 好友申请时为 null */
	private String groupId;

	private String groupName;

	private String avatar;

	private String nickname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * InviteMessgeDao stores the ordinal of these constants, so new constants go at the end to
	 * keep saved rows decoding to the same status.
	 */
	public enum InviteMesageStatus {
		/** 被邀请加好友 */
		BEINVITEED,
		/** 对方已同意 */
		BEAGREED,
		/** 有人申请入群 */
		BEAPPLYED,
		/** 已同意 */
		AGREED,
		/** 已拒绝 */
		REFUSED
	}
}
