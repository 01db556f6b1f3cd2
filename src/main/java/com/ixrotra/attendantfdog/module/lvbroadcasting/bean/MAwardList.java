/*
 * Wraps a list of MAward entries as a single value, stored and returned as given, null included.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import java.util.List;

public class MAwardList {

    private List<MAward> awardList;
    public List<MAward> getAwardList() {
        return awardList;
    }
    public void setAwardList(List<MAward> awardList) {
        this.awardList = awardList;
    }
}
