package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * data starts null and is filled only by setData.
 */
public class MMyStoryListResponse extends MBaseResponse {
    private MMyStoryListModel data;

    public MMyStoryListModel getData() {
        return data;
    }

    public void setData(MMyStoryListModel data) {
        this.data = data;
    }
}
