/*
 * Holds one alarm the user has joined as a flat bean with a getter and setter per field.
 * fromBatchJson turns a JSON array of such alarms into a list through Gson. Gson fills the fields
 * by reflection, so a JSON key must equal a field name for its value to land. Keys with no
 * matching field are dropped, and missing keys leave the field at null or 0.
 */
package com.ixrotra.attendantfdog.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 参加的闹钟实体
 * 
 */
public class MParticipateNotice {
	private String isPublic;  // (闹钟是否为私有）
	private int id; 		 // 主键id（闹钟id）
	private String noticeName;// 名称
	private String pic;		  // 头像
	private String participantName;	// 参与者名称
	private String noticePoint;		// 存储的经纬度
	private String noticeSubType;   // 闹钟子类型
	private String noticeType;		// 闹钟类型
	private String participantDogId;/// 参与者Id
	private String status; 			//状态
	/**
	 * A count of units before the alarm; it is an int here, while MTemplateAlert keeps the same
	 * value as a String, so copying between the two needs a conversion.
	 */
	private int aheadOfTime;			//提前时间
	private String aheadOfTimeUnit;		// 提前分钟还是小时
	private String createTime;			//创建时间
	private int cycleFreq;				//重复周期
	private String cycleFreqUnit;		//周期单位
	private int templateId;				//模板ID
	public int getAheadOfTime() {
		return aheadOfTime;
	}
	public void setAheadOfTime(int aheadOfTime) {
		this.aheadOfTime = aheadOfTime;
	}
	public String getAheadOfTimeUnit() {
		return aheadOfTimeUnit;
	}
	public void setAheadOfTimeUnit(String aheadOfTimeUnit) {
		this.aheadOfTimeUnit = aheadOfTimeUnit;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getCycleFreq() {
		return cycleFreq;
	}
	public void setCycleFreq(int cycleFreq) {
		this.cycleFreq = cycleFreq;
	}
	public String getCycleFreqUnit() {
		return cycleFreqUnit;
	}
	public void setCycleFreqUnit(String cycleFreqUnit) {
		this.cycleFreqUnit = cycleFreqUnit;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
	public String getNoticeName() {
		return noticeName;
	}
	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}
	public String getNoticePoint() {
		return noticePoint;
	}
	public void setNoticePoint(String noticePoint) {
		this.noticePoint = noticePoint;
	}
	public String getNoticeSubType() {
		return noticeSubType;
	}
	public void setNoticeSubType(String noticeSubType) {
		this.noticeSubType = noticeSubType;
	}
	public String getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public String getParticipantDogId() {
		return participantDogId;
	}
	public void setParticipantDogId(String participantDogId) {
		this.participantDogId = participantDogId;
	}
	public String getParticipantName() {
		return participantName;
	}
	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	
	/**
	 * 把返回的闹钟数组解析成列表, 数组为空时返回空列表
	 */
	public static List<MParticipateNotice> fromBatchJson(JSONArray array) {
		// Only a null array takes this branch and gets a new list; an empty array goes through
		// Gson below and also yields an empty list.
		if (array == null) {
			return new ArrayList<MParticipateNotice>();
		}
		// Round-trips through the array's JSON text; the anonymous TypeToken subclass keeps the
		// element type, so Gson builds MParticipateNotice objects rather than maps. A malformed
		// element, or text where an int field is expected, makes Gson throw instead of skipping
		// that element.
		return new Gson().fromJson(array.toString(), new TypeToken<List<MParticipateNotice>>() {
		}.getType());
	}

}
