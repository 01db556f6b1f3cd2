/*
 * Holds a count, a nextStr string and a list of MLiveDetailModel items. It is the data carried by
 * MMemberLiveResponse.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import java.util.List;

public class MLiveListModel {
    /**
     * count is stored separately and is not derived from the list, so it reads 0 when unset even
     * if the list has items.
     */
    private int count;
    private String nextStr;
    private List<MLiveDetailModel> liveBroadcastList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MLiveDetailModel> getLiveBroadcastList() {
        return liveBroadcastList;
    }

    public void setLiveBroadcastList(List<MLiveDetailModel> liveBroadcastList) {
        this.liveBroadcastList = liveBroadcastList;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }
}
