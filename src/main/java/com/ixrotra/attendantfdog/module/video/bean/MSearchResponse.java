/*
 * Response wrapper that adds a search result, an MQueryModel, to the fields of MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MSearchResponse extends MBaseResponse {
    private MQueryModel data;

    public MQueryModel getData() {
        return data;
    }

    public void setData(MQueryModel data) {
        this.data = data;
    }
}
