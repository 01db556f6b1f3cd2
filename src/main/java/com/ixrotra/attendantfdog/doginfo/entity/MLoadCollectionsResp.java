/*
 * Response model for a page of collected items: it holds a list of MCollection entries and an
 * integer minMsgId, each with a plain getter and setter, on top of MBaseResponse.
 */
package com.ixrotra.attendantfdog.doginfo.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MLoadCollectionsResp extends MBaseResponse {

    private List<MCollection> dataList;

    private int minMsgId;

    public List<MCollection> getDataList() {
        return dataList;
    }

    public void setDataList(List<MCollection> dataList) {
        this.dataList = dataList;
    }

    public int getMinMsgId() {
        return minMsgId;
    }

    public void setMinMsgId(int minMsgId) {
        this.minMsgId = minMsgId;
    }
}
