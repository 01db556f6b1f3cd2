package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * Response wrapper that adds a growthRecordList of MRecord items to MBaseResponse. The list is
 * null until it is set.
 */
public class MDogRecordResp extends MBaseResponse {

    private List<MRecord> growthRecordList;

    public List<MRecord> getGrowthRecordList() {
        return growthRecordList;
    }

    public void setGrowthRecordList(List<MRecord> growthRecordList) {
        this.growthRecordList = growthRecordList;
    }

}
