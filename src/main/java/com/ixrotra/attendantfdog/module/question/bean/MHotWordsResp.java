/*
 * Holds the list of hot search words on top of the base response fields.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * The hot search words.
 */
public class MHotWordsResp extends MBaseResponse {

	private List<String> hotWords;

	public List<String> getHotWords() {
		return hotWords;
	}
}
