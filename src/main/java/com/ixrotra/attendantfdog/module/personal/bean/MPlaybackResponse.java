/*
 * Extends MBaseResponse with a single data field of type MPlaybackListMode, which stays null until
 * setData is called.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MPlaybackResponse extends MBaseResponse {
    private MPlaybackListMode data;

    public MPlaybackListMode getData() {
        return data;
    }

    public void setData(MPlaybackListMode data) {
        this.data = data;
    }
}
