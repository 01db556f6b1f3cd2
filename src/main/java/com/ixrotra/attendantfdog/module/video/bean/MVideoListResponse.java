/*
 * Response wrapper around an MVideoListModel; VideoListFragment reads its video list and its
 * next-page string.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MVideoListResponse extends MBaseResponse {
    private MVideoListModel data;

    public MVideoListModel getData() {
        return data;
    }

    public void setData(MVideoListModel data) {
        this.data = data;
    }
}
