/*
 * Reply wrapper whose data field carries the picture and video token pair in MTokenModel.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MTokenResponse extends MBaseResponse {
    private MTokenModel data;

    public MTokenModel getData() {
        return data;
    }

    public void setData(MTokenModel data) {
        this.data = data;
    }
}
