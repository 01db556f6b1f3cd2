/*
 * Response model wrapping one MDraftModel in its data field on top of MBaseResponse; data is null
 * until it is set.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MDraftModel;

public class MSubmitDraftResponse extends MBaseResponse {

    private MDraftModel data;

    public MDraftModel getData() {
        return data;
    }

    public void setData(MDraftModel data) {
        this.data = data;
    }
}
