/*
 * Describes an alarm the user can join as a plain bean: its name, icon, creator, follower count
 * and topic count. A static helper reduces a picture file name to a lowercase key.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * 
 * 可加入闹钟Model
 * 
 */
public class MTemplate {

	private String ID;

	private String noticeName; // 闹钟名称

	private String noticePic; // 闹钟图标

	private String creatorName; // 发起人名称

	/**
	 * Starts as an empty string, so a new object returns "" rather than null from getGroupPic.
	 */
	private String groupPic = ""; // 讨论组背景

	private String creatorDogId; // 发起人dogId

	private int followNum; // 有多少人关注

	private int topicsNum; // 话题数

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNoticePic() {
		return noticePic;
	}

	public void setNoticePic(String noticePic) {
		this.noticePic = noticePic;
	}

	public String getGroupPic() {
		return groupPic;
	}

	public void setGroupPic(String groupPic) {
		this.groupPic = groupPic;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorDogId() {
		return creatorDogId;
	}

	public void setCreatorDogId(String creatorDogId) {
		this.creatorDogId = creatorDogId;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getTopicsNum() {
		return topicsNum;
	}

	public void setTopicsNum(int topicsNum) {
		this.topicsNum = topicsNum;
	}

	/**
	 * 转小写，去掉"@"和扩展名
	 * 
	 * @param groupPic
	 * @return
	 */
	public static String formatGroupPic(String groupPic) {
		try {
			StringBuffer sb = new StringBuffer(groupPic.toLowerCase());
			int index = sb.indexOf("@");
			if (index >= 0)
				sb.deleteCharAt(index);
			return sb.substring(0, sb.indexOf("."));
		} catch (Exception e) {
			return groupPic;
		}
	}

}
