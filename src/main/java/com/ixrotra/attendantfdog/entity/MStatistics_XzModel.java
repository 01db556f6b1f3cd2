package com.ixrotra.attendantfdog.entity;

/**
 * The statistics of one kind of care (part of the statistics answer): its name, how many times
 * it was done and the last date, as SettingDogStatisticsActivity shows them.
 */
public class MStatistics_XzModel {

	private String noticeTitle;
	private int count;
	private String finishDate;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public int getCount() {
		return count;
	}

	public String getFinishDate() {
		return finishDate;
	}
}
