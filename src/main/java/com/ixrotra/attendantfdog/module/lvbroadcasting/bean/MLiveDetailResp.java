/*
 * Extends MBaseResponse with a single MLiveDetailModel data field, stored and returned unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MLiveDetailResp extends MBaseResponse {

    private MLiveDetailModel data;

    public MLiveDetailModel getData() {
        return data;
    }

    public void setData(MLiveDetailModel data) {
        this.data = data;
    }
}
