/*
 * Response holding a list of MNewMessage items plus a nextStr string. Both stay null until their
 * setters run, so readers should check for null.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MMessageListResp extends MBaseResponse {
	private List<MNewMessage> msgList;
	private String nextStr;
	
	public List<MNewMessage> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<MNewMessage> msgList) {
		this.msgList = msgList;
	}
	public String getNextStr() {
		return nextStr;
	}
	public void setNextStr(String nextStr) {
		this.nextStr = nextStr;
	}
	

}
