/*
 * Extends MBaseResponse with a single MOperateLiveData data field, stored and returned unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MOperateLiveResp extends MBaseResponse {

    private MOperateLiveData data;

    public MOperateLiveData getData() {
        return data;
    }

    public void setData(MOperateLiveData data) {
        this.data = data;
    }
}
