/*
 * Response wrapper that adds an MStoryListModel payload, read via getData(), to the fields of
 * MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MMyStoryListResponse extends MBaseResponse {
    private MStoryListModel data;

    public MStoryListModel getData() {
        return data;
    }

    public void setData(MStoryListModel data) {
        this.data = data;
    }
}
