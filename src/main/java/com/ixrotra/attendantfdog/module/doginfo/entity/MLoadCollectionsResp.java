/*
 * Holds one page of collection items and a nextStr value from a response; the accessors named
 * getDataList and setDataList read and write the collectionList field.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MLoadCollectionsResp extends MBaseResponse {
	
	private List<MCollection> collectionList;
	
	private String nextStr;

	/**
	 * Field and accessor names differ, so JSON or reflection keyed on field names sees
	 * collectionList, not dataList.
	 */
	public List<MCollection> getDataList() {
		return collectionList;
	}

	public void setDataList(List<MCollection> collectionList) {
		this.collectionList = collectionList;
	}

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}

}
