/*
 * Holds one alert template as the search screen shows it: its name, class type, description,
 * counts, platform picture fields, join state and the ids needed to join or leave it. All text
 * values are kept as Strings, including the counts. The search fragment appends followNum to a
 * label and compares isJoined with "Y". The no-argument constructor marks the object with style 1,
 * while MAlertTemplateSection marks its entries with style 0, so both kinds can share one
 * MBaseSearchAlert list.
 */
package com.ixrotra.attendantfdog.alert.entity;

public class MAlertTemplate extends MBaseSearchAlert {
	/**
	 * participateId is filled in after a join; the search fragment sets it from the details screen
	 * result and sends it when the user leaves the template.
	 */
	private String noticeClassType, noticeName, desc, id, participateId, isAssociate;
	/**
	 * 周期天数
	 */
	private int cycleInDays ;
	private String andRecommandPic, iosRecommandPic;
	private String isJoined;
	private String followNum, commentNum;
	
	public MAlertTemplate() {
		super();
		setStyle(1);
	}


	/**
	 * Argument order differs from field order, so callers must pass values by position with care;
	 * this constructor neither calls setStyle(1) nor sets cycleInDays or isAssociate.
	 */
	public MAlertTemplate(String andRecommandPic, String desc, String followNum, String iosRecommandPic, String isJoined, 
			String noticeClassType, String noticeName, String commentNum, String id, String participateId) {
		super();
		this.andRecommandPic = andRecommandPic;
		this.desc = desc;
		this.followNum = followNum;
		this.iosRecommandPic = iosRecommandPic;
		this.isJoined = isJoined;
		this.noticeClassType = noticeClassType;
		this.noticeName = noticeName;
		this.commentNum = commentNum;
		this.id = id;
		this.participateId = participateId;
	}


	public int getCycleInDays() {
		return cycleInDays;
	}


	public void setCycleInDays(int cycleInDays) {
		this.cycleInDays = cycleInDays;
	}


	public String getIsAssociate() {
		return isAssociate;
	}

	public void setIsAssociate(String isAssociate) {
		this.isAssociate = isAssociate;
	}

	public String getAndRecommandPic() {
		return andRecommandPic;
	}


	public void setAndRecommandPic(String andRecommandPic) {
		this.andRecommandPic = andRecommandPic;
	}


	public String getDesc() {
		return desc;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public String getFollowNum() {
		return followNum;
	}


	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}


	public String getIosRecommandPic() {
		return iosRecommandPic;
	}


	public void setIosRecommandPic(String iosRecommandPic) {
		this.iosRecommandPic = iosRecommandPic;
	}


	public String getIsJoined() {
		return isJoined;
	}


	public void setIsJoined(String isJoined) {
		this.isJoined = isJoined;
	}


	public String getNoticeClassType() {
		return noticeClassType;
	}


	public void setNoticeClassType(String noticeClassType) {
		this.noticeClassType = noticeClassType;
	}


	public String getNoticeName() {
		return noticeName;
	}


	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}


	public String getCommentNum() {
		return commentNum;
	}


	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getParticipateId() {
		return participateId;
	}


	public void setParticipateId(String participateId) {
		this.participateId = participateId;
	}
	
}
