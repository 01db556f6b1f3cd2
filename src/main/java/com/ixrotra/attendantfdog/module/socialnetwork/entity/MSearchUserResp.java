package com.ixrotra.attendantfdog.module.socialnetwork.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * A page of the members a search found; nextStr is the cursor of the next page.
 */
public class MSearchUserResp extends MBaseResponse {

	private List<MPhoneContact> registedMemberList;
	private String nextStr;

	public List<MPhoneContact> getRegistedMemberList() {
		return registedMemberList;
	}

	public String getNextStr() {
		return nextStr;
	}
}
