/*
 * Wraps a login result: the inherited base response fields plus the MLoginModel payload in data,
 * which is null until set.
 */
package com.ixrotra.attendantfdog.ui.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MLoginResponse extends MBaseResponse {

    private MLoginModel data;

    public MLoginModel getData() {
        return data;
    }

    public void setData(MLoginModel data) {
        this.data = data;
    }
}
