/*
 * Response that adds a memberId string to the MBaseResponse fields.
 */
package com.ixrotra.attendantfdog.entity;

public class MRegistResp extends MBaseResponse {
	private String memberId;

	/**
	 * Appends the id to the base class's text, so a null id prints as "memberId:null".
	 */
	@Override
	public String toString() {
		return super.toString() + " memberId:" + memberId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
