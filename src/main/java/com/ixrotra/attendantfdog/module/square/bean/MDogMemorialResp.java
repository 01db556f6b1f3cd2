/*
 * Response model that adds a list of MMemorial records to MBaseResponse; the list stays null until
 * setMemorialList is called.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MDogMemorialResp extends MBaseResponse {

    private List<MMemorial> memorialList;

    public List<MMemorial> getMemorialList() {
        return memorialList;
    }

    public void setMemorialList(List<MMemorial> memorialList) {
        this.memorialList = memorialList;
    }
}
