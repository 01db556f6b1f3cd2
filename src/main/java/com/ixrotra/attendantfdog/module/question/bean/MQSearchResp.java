/*
 * One page of question-and-answer search results with its own nextStr cursor; MSearchResp nests it
 * as the qa section, and its items are MInterlocution from the homepage module.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;

import java.util.List;

public class MQSearchResp {

	private String nextStr;

	private List<MInterlocution> qaList;

	public String getNextStr() {
		return nextStr;
	}

	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}

	public List<MInterlocution> getQaList() {
		return qaList;
	}

	public void setQaList(List<MInterlocution> qaList) {
		this.qaList = qaList;
	}

}
