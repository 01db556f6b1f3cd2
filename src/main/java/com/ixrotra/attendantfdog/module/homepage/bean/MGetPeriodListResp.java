package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * Response wrapper that adds a periodList of MPeriod items, the type PeriodAdapter displays, to
 * MBaseResponse.
 */
public class MGetPeriodListResp extends MBaseResponse {

    private List<MPeriod> periodList;

    public List<MPeriod> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<MPeriod> periodList) {
        this.periodList = periodList;
    }

}
