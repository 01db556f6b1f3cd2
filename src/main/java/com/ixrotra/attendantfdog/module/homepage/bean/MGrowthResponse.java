package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * Response wrapper whose data field carries one MGrowthRecordModel on top of MBaseResponse.
 */
public class MGrowthResponse extends MBaseResponse {

    private MGrowthRecordModel data;

    public MGrowthRecordModel getData() {
        return data;
    }

    public void setData(MGrowthRecordModel data) {
        this.data = data;
    }

}
