/*
 * Reply telling whether a topic is collected; the field keeps the JSON name isCollected, and the
 * getter has that same name.
 */
package com.ixrotra.attendantfdog.module.question.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MTopicCollectResp extends MBaseResponse {
	
	private boolean isCollected;

	public boolean isCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
	
	
}
