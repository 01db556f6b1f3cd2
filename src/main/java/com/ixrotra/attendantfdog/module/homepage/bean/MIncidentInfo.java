/*
 * Holds one incident's status: whether it was completed today, completed at all, and immune, plus
 * a participation id kept as a String. isCompletedToady and setCompletedToady read and write the
 * isCompletedToday field.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

public class MIncidentInfo {

	private boolean isCompletedToday;
	private boolean isCompleted;
	private boolean isImmune;
	private String participateId;

	public boolean isCompletedToady() {
		return isCompletedToday;
	}

	public void setCompletedToady(boolean isCompletedToady) {
		this.isCompletedToday = isCompletedToady;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public boolean isImmune() {
		return isImmune;
	}

	public void setImmune(boolean isImmune) {
		this.isImmune = isImmune;
	}

	public String getParticipateId() {
		return participateId;
	}

	public void setParticipateId(String participateId) {
		this.participateId = participateId;
	}

}
