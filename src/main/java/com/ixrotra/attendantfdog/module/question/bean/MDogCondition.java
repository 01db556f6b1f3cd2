/*
 * Reply body for a dog's condition: dog info, physical condition and credit, plus the inherited
 * return code. AskPresenter fills it with Gson when a dog is selected, and otherwise sets only the
 * credit and the return code by hand.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MDogCondition extends MBaseResponse {
	
	private MDogAskInfo dogInfo;
	
	private MPhysicalCondition physicalCondition;
	
	private int credit;

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public MDogAskInfo getDogInfo() {
		return dogInfo;
	}

	public void setDogInfo(MDogAskInfo dogInfo) {
		this.dogInfo = dogInfo;
	}

	public MPhysicalCondition getPhysicalCondition() {
		return physicalCondition;
	}

	public void setPhysicalCondition(MPhysicalCondition physicalCondition) {
		this.physicalCondition = physicalCondition;
	}
	
	
	
}
