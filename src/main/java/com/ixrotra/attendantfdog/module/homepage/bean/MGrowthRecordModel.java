package com.ixrotra.attendantfdog.module.homepage.bean;

import java.util.List;

/**
 * Plain holder that pairs a list of MGrowthModel entries with a nextStr string. Both are null
 * until set, and nothing here checks them.
 */
public class MGrowthRecordModel {

    private List<MGrowthModel> growthList;

    private String nextStr;

    public List<MGrowthModel> getGrowthList() {
        return growthList;
    }

    public void setGrowthList(List<MGrowthModel> growthList) {
        this.growthList = growthList;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

}
