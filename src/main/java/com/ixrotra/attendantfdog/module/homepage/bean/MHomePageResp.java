/*
 * Holds the home page sections as plain lists, one per section, which MHomePageNewData reads to
 * build its rows. auditoriumList and noticeList start as empty lists, while the other five start
 * as null. Callers must null-check those five unless a setter has filled them; MHomePageNewData
 * checks every list for both null and emptiness.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MHomePageResp extends MBaseResponse {

	/**
	 * Starts empty, so getAuditoriumList returns a non-null list unless setAuditoriumList is given
	 * null.
	 */
	private List<MLecture> auditoriumList = new ArrayList<MLecture>();
	private List<MColumn> columnList;
	private List<MGoods> goodsList;
	private List<MNwangxun> newsList;
	/**
	 * Starts empty; while it stays empty, MHomePageNewData shows an MNoIncident row under the
	 * notice header.
	 */
	private List<MNotice> noticeList = new ArrayList<MNotice>();
	private List<MPeriod> periodList;
	private List<MInterlocution> qaList;

	public List<MLecture> getAuditoriumList() {
		return auditoriumList;
	}

	public void setAuditoriumList(List<MLecture> auditoriumList) {
		this.auditoriumList = auditoriumList;
	}

	public List<MColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<MColumn> columnList) {
		this.columnList = columnList;
	}

	public List<MGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<MGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public List<MNwangxun> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<MNwangxun> newsList) {
		this.newsList = newsList;
	}

	public List<MNotice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<MNotice> noticeList) {
		this.noticeList = noticeList;
	}

	public List<MPeriod> getPeriodList() {
		return periodList;
	}

	public void setPeriodList(List<MPeriod> periodList) {
		this.periodList = periodList;
	}

	public List<MInterlocution> getQaList() {
		return qaList;
	}

	public void setQaList(List<MInterlocution> qaList) {
		this.qaList = qaList;
	}

}
