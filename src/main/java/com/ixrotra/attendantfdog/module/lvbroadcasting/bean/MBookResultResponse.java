/*
 * Extends MBaseResponse with a single MBookResultModel data field, stored and returned unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MBookResultResponse extends MBaseResponse {

    private MBookResultModel data;

    public MBookResultModel getData() {
        return data;
    }

    public void setData(MBookResultModel data) {
        this.data = data;
    }
}
