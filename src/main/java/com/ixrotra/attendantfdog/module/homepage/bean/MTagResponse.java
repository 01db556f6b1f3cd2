/*
 * Response wrapping one MTagModel from the personal module as its data payload, which is null
 * until set.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MTagModel;

public class MTagResponse extends MBaseResponse {

    private MTagModel data;

    public MTagModel getData() {
        return data;
    }

    public void setData(MTagModel data) {
        this.data = data;
    }
}
