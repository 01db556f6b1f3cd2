/*
 * Models one reminder task row in a swipeable list, holding its name, remaining days, completion
 * count and state flags. The list reads it through the Data overrides: getText gives the notice
 * name, getViewType defaults to 1, and getSwipeReactionType reports the stored reaction except
 * when the content type is "C". The item is never pinned to the left and is never a section
 * header.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

public class MIncident extends AbstractDataProvider.Data{

	private boolean done = false;
	private int remainDays;
	/**
	 * 是否需要录入
	 */
	private boolean needFill;
	/**
	 * 完成次数
	 */
	private int finishedTimes;
	private long id;

	/**
	 * Defaults to 1, the same value as MHomePageNewData.INCIDENT, until setViewType changes it.
	 */
	private int viewType = 1;


	@Override
	public long getId() {
		return id;
	}

	@Override
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	private String contentType;
	private String noticeName;
	private long createTime;
	private int participateId;




	@Override
	public int getSwipeReactionType() {
		// content type "C" forces swipe reaction type 0
		if(!StringUtils.isEmptyString(contentType)&&contentType.equals("C")){
			// This writes 0 into the field rather than only returning it, so the field stays 0
			// even if contentType later changes, until setSwipReactionType sets it again.
			mSwipReactionType = 0;
		}
		return mSwipReactionType;
	}

	public void setSwipReactionType(int mSwipReactionType) {
		this.mSwipReactionType = mSwipReactionType;
	}

	/**
	 * Defaults to 0 when setSwipReactionType has never been called.
	 */
	protected int mSwipReactionType;

	@Override
	public boolean isPinnedToSwipeLeft() {
		return false;
	}

	@Override
	public void setPinnedToSwipeLeft(boolean newValue) {
		// The value is ignored, so isPinnedToSwipeLeft keeps returning false.
		return;
	}

	@Override
	public boolean isSectionHeader() {
		return false;
	}

    @Override
    public String getText() {
        return noticeName;
    }

	public String getNoticeName() {
		return noticeName;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public int getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}

	public int getFinishedTimes() {
		return finishedTimes;
	}

	public void setFinishedTimes(int finishedTimes) {
		this.finishedTimes = finishedTimes;
	}




	/**
	 * Takes an int and widens it to the long id that getId returns.
	 */
	public void setId(int id) {
		this.id = id;
	}


	public boolean isNeedFill() {
		return needFill;
	}

	public void setNeedFill(boolean needFill) {
		this.needFill = needFill;
	}


	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getParticipateId() {
		return participateId;
	}

	public void setParticipateId(int participateId) {
		this.participateId = participateId;
	}


}
