/*
 * Carries the fields that a notification such as an alarm reminder adds to MBaseNotification: a
 * memo, notice time, lead time, frequency and the dog name to show. Each added field is a String
 * with no default, so each reads null until set. Callers must parse aheadTime and freq before
 * using them as numbers.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * 通知实体(通知防溜狗推送，闹钟提醒)
 * 
 */
public class NotifyMessage extends MBaseNotification {

	/**
	 * 闹钟备忘
	 */
	private String memo;

	/**
	 * 此值有就需要更新时间、天数显示信息
	 */
	private String noticeTime;

	/**
	 * 闹钟提前时间，提醒相关
	 */
	private String aheadTime;

	/**
	 * 多少天之前提醒
	 */
	private String freq;

	/**
	 * 用于通知显示狗的名字
	 */
	private String dogName;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getAheadTime() {
		return aheadTime;
	}

	public void setAheadTime(String aheadTime) {
		this.aheadTime = aheadTime;
	}

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	public String getDogName() {
		return dogName;
	}

	public void setDogName(String dogName) {
		this.dogName = dogName;
	}
}
