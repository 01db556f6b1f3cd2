/*
 * Extends MBaseResponse with a single MLivePermissionsModel data field, stored and returned
 * unchanged.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MLivePermissionsResponse extends MBaseResponse {
    private MLivePermissionsModel data;

    public MLivePermissionsModel getData() {
        return data;
    }

    public void setData(MLivePermissionsModel data) {
        this.data = data;
    }
}
