/*
 * Extends MBaseResponse with a single MLiveListModel data field, stored and returned unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MMemberLiveResponse extends MBaseResponse {
    private MLiveListModel data;

    public MLiveListModel getData() {
        return data;
    }

    public void setData(MLiveListModel data) {
        this.data = data;
    }
}
