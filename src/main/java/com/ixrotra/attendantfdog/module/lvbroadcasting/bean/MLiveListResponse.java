/*
 * Extends MBaseResponse, and its data is an MSelectedLiveListModel. The MLiveListModel type is
 * carried by MMemberLiveResponse instead.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MLiveListResponse extends MBaseResponse {
    private MSelectedLiveListModel data;

    public MSelectedLiveListModel getData() {
        return data;
    }

    public void setData(MSelectedLiveListModel data) {
        this.data = data;
    }
}
