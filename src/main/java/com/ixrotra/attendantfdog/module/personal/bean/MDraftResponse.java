/*
 * Extends MBaseResponse with a single data field holding an MDraftListModel, which stays null
 * until setData is called.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MDraftResponse extends MBaseResponse {
    private MDraftListModel data;

    public MDraftListModel getData() {
        return data;
    }

    public void setData(MDraftListModel data) {
        this.data = data;
    }
}
