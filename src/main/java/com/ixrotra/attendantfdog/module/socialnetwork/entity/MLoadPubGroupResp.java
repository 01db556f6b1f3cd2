package com.ixrotra.attendantfdog.module.socialnetwork.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * A page of public chat groups: the hot ones and the new ones; nextStr is the cursor of the next
 * page.
 */
public class MLoadPubGroupResp extends MBaseResponse {

	private List<MPubGroup> hotGroups;
	private List<MPubGroup> newGroups;
	private String nextStr;

	public List<MPubGroup> getHotGroups() {
		return hotGroups;
	}

	public List<MPubGroup> getNewGroups() {
		return newGroups;
	}

	public String getNextStr() {
		return nextStr;
	}
}
