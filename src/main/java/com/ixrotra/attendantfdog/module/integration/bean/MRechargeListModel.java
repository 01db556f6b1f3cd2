/*
 * Holds one page of recharge records: a count, a nextStr value and the list of MRechargeModel
 * entries. It is the data object inside MRechargeResponse.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import java.util.List;

public class MRechargeListModel {
    /**
     * count : 1
     * nextStr :
     * rechargeList : [{"coins":10,"money":100,"added":"2018-01-02 15:18:19","duibaUrl":"www.baidu.com"}]
     */

    private int count;
    /**
     * nextStr is kept as raw text; this class never parses or checks it.
     */
    private String nextStr;
    /**
     * count is stored separately from rechargeList, and nothing here keeps it equal to the list
     * size; the list reads as null if never set.
     */
    private List<MRechargeModel> rechargeList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public List<MRechargeModel> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(List<MRechargeModel> rechargeList) {
        this.rechargeList = rechargeList;
    }

}
