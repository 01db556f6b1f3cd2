/*
 * Extends MBaseResponse with a list of MDogGrowHistory entries and a request start time String.
 * The list field finishedList is reached only through getMDogHistoryList and setMDogHistoryList,
 * and it stays null until set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MDogGrowHistoryResp extends MBaseResponse {
    private List<MDogGrowHistory> finishedList;

    //本次获取信息的起始时间
    private String requestTimeStart;

    public List<MDogGrowHistory> getMDogHistoryList() {
        return finishedList;
    }

    public void setMDogHistoryList(List<MDogGrowHistory> finishedList) {
        this.finishedList = finishedList;
    }

    public void setRequestTimeStart(String time) {
        this.requestTimeStart = time;
    }

    public String getRequestTimeStart() {
        return requestTimeStart;
    }
}
