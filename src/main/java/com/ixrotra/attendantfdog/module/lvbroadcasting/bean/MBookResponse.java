/*
 * Extends MBaseResponse with a single MBookModel data field, which its accessors store and return
 * unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MBookResponse extends MBaseResponse {
    private MBookModel data;

    public MBookModel getData() {
        return data;
    }

    public void setData(MBookModel data) {
        this.data = data;
    }
}
