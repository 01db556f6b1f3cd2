/*
 * Wraps the home recommendation payload by adding one data field, an MRecommandModel, to
 * MBaseResponse. The field stays null until setData is called.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MHomeResponse extends MBaseResponse {
    private MRecommandModel data;

    public MRecommandModel getData() {
        return data;
    }

    public void setData(MRecommandModel data) {
        this.data = data;
    }

}
