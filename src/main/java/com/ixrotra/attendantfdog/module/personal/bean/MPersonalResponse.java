/*
 * Extends MBaseResponse with a data field of type MPersonalModel from the common bean package, not
 * the MPersonal class in this package.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MPersonalResponse extends MBaseResponse {
    private MPersonalModel data;

    public MPersonalModel getData() {
        return data;
    }

    public void setData(MPersonalModel data) {
        this.data = data;
    }
}
