package com.ixrotra.attendantfdog.entity;

import java.io.Serializable;

/**
 * 闹钟模板实体
 * 
 */
public class MTemplateAlert extends MBaseModel implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class;
	 * changing the value makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -1219491293862402729L;
	/** 是否是自定义的模板 */
	public static final String CUSTOM = "UC";
	/** 是否是推荐的模板 */
	public static final String RECOMMEND = "SC";
	
	public static final String MGL = "MGL";
	
	/** 通知类型 : 个人范围的推荐 */
	public static final String RECOMMEND_CUS = "SUC";

	/** 默认闹钟图标 */
	public static final String DEFAULT_NOTICE_PIC = "question_mark.png";
	
	/**
	 * This prefix is 11 characters long; when "remindsearch" is absent, returnPicName uppercases
	 * from index 11, which is right after this prefix.
	 */
	public static final String PIC_PREFFIX = "alert_icon_";
	public static final String PIC_FORKNOWLEDGE = "adoptkn_";//用于知识界面
	public static final String PIC_ADOPT = "adopt_";//用于领养界面
	
	/**
	 * PIC_PREFFIX followed by "remindsearch", the marker that returnPicName looks for.
	 */
	public static final String PIC_MYOWNDOG = "alert_icon_remindsearch";
	
	/** 默认闹钟名称 */
	public static final String DEFAULT_NOTICE_NAME = "";

	/** 默认加入人数 */
	public static final int DEFAULT_FOLLOW_NUM = 0;

	/**
	 * 提示时间
	 */
	private String noticeTime;
	
	/**
	 * 编辑状态
	 */
	private boolean isModify = false;
	
	/**
	 * 闹钟类型
	 */
	private String noticeSubType;

	/**
	 * 经纬度地址
	 */
	private String noticePoint;

	/** 简介 */
	private String memo;

	/** 最后推荐日期 */
	private String recommendLastTime;

	/**
	 * 显示图片 (毛球图片)
	 */
	private String noticePic = DEFAULT_NOTICE_PIC; // 闹钟图片

	/**
	 * 闹钟名称
	 */
	private String noticeName = DEFAULT_NOTICE_NAME;

	/**
	 * 加入人数
	 */
	private int followNum = DEFAULT_FOLLOW_NUM;

	/**
	 * 其他信息 .
	 */
	private Object otherInfo;

	/**
	 * 发起人狗狗头像
	 */
	private String groupPic;

	/**
	 * 发起人名称
	 */
	private String creatorName;

	/**
	 * 发起人狗狗编号
	 */
	private String creatorDogId;

	/**
	 * 话题数量
	 */
	private String topicsNum;

	/**
	 * 主键id
	 */
	private int id;

	/**
	 * 是否加入
	 */
	private String isJoined = "N";

	/** 该字段用于标识闹钟创建的页面风格(只为是推荐的还是自定义的?) */
	private String createNoticePageStyle = CUSTOM;

	/**
	 * 是否是自定义的模板, 客户端自己用的字段
	 */
	private boolean isCustom = false;

	/**
	 * 私有 ,公开
	 */
	private String isPublic = "Y";

	/**
	 * 提前时间 ,分钟 .如： 下班提前10分钟提醒
	 */
	private String aheadOfTime = "0";

	/**
	 * 定期的频率,week ,month
	 */
	private String cycleFreq = "0";

	/**
	 * 创建时间
	 */
	private String createTime = "";
	/**
	 * 是否可以组群
	 */
	private String isCircle;
	
	/**
	 * Leaves every field at its declared default: noticePic is DEFAULT_NOTICE_PIC, noticeName is
	 * empty, isJoined is "N", isPublic is "Y", createNoticePageStyle is CUSTOM, aheadOfTime and
	 * cycleFreq are "0", createTime is empty, and the rest are null, false or 0.
	 */
	public MTemplateAlert() {
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public String getNoticePoint() {
		return noticePoint;
	}

	public void setNoticePoint(String noticePoint) {
		this.noticePoint = noticePoint;
	}

	public String getRecommendLastTime() {
		return recommendLastTime;
	}

	public void setRecommendLastTime(String recommendLastTime) {
		this.recommendLastTime = recommendLastTime;
	}

	/**
	 * aheadOfTime and cycleFreq are kept as text with a default of "0"; callers must parse them
	 * before doing arithmetic, and a non-numeric value passes through here as it is.
	 */
	public String getAheadOfTime() {
		return aheadOfTime;
	}

	public String getCycleFreq() {
		return cycleFreq;
	}

	public void setCycleFreq(String cycleFreq) {
		this.cycleFreq = cycleFreq;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getCreateNoticePageStyle() {
		return createNoticePageStyle;
	}

	public void setCreateNoticePageStyle(String createNoticePageStyle) {
		this.createNoticePageStyle = createNoticePageStyle;
	}

	public String getNoticeSubType() {
		return noticeSubType;
	}

	public void setNoticeSubType(String noticeSubType) {
		this.noticeSubType = noticeSubType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Object getOtherInfo() {
		return otherInfo;
	}

	/**
	 * The object is serialized along with the template, so storing a value that is not
	 * Serializable makes serializing this instance throw NotSerializableException.
	 */
	public void setOtherInfo(Object otherInfo) {
		this.otherInfo = otherInfo;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public void setCustom(boolean isCustom) {
		this.isCustom = isCustom;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsCircle() {
		return isCircle;
	}

	public void setIsCircle(String isCircle) {
		this.isCircle = isCircle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoticePic() {
		return noticePic;
	}

	public void setNoticePic(String noticePic) {
		this.noticePic = noticePic;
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

	/**
	 * The topic count is text here, while MTemplate keeps it as an int.
	 */
	public String getTopicsNum() {
		return topicsNum;
	}

	public void setTopicsNum(String topicsNum) {
		this.topicsNum = topicsNum;
	}

	public String getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(String isJoined) {
		this.isJoined = isJoined;
	}

	/**
	 * 转小写，去掉"@"和扩展名
	 * @param picName
	 * @return
	 */
	public static String formatPicName(String picName) {
		try {
			StringBuffer sb = new StringBuffer(picName.toLowerCase());
			int index = sb.indexOf("@");
			if (index >= 0)
				sb.deleteCharAt(index);
			return sb.substring(0, sb.indexOf("."));
		} catch (Exception e) {
			return picName;
		}
	}
	
	/**
	 * 返回原格式
	 * @param picName
	 * @return
	 */
	public static String returnPicName(String picName){
		try {
			StringBuffer sb = new StringBuffer(picName);
			// Puts '@' before the last two characters, so "alert_icon_remindsearchbob2x" becomes
			// "alert_icon_remindsearchbob@2x"; a name shorter than two characters makes insert
			// throw.
			sb.insert(sb.length()-2, "@");
			sb.append(".png");
			sb.replace(sb.indexOf("remindsearch")+12, sb.indexOf("@"), 
					sb.substring(sb.indexOf("remindsearch")+12, sb.indexOf("@")).toUpperCase());
			return sb.toString();
		} catch (Exception e) {
			// On any failure, including null input, returns the input plus ".png" with no '@'
			// added; null becomes "null.png" through string concatenation.
			return	picName + ".png";
		}
		
	}
	
}
