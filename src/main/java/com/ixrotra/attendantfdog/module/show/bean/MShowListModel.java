/*
 * Data part of the featured-list reply. It carries a page of selected entries with their count,
 * live-broadcast entries with liveCount, and nextStr, the cursor for the following page.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;

import java.util.List;

/**
 * 精选Data.
 */
public class MShowListModel {
    private int count;
    /**
     * HeadlineFragment sends the value back to getMoreShowList to get the next page, and stops
     * requesting pages once the value comes back empty.
     */
    private String nextStr;//查询最新记录时起始字符 original
    private List<MSelectedModel> list;
    private int liveCount;
    private List<MLiveDetailModel> liveList;

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public List<MLiveDetailModel> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<MLiveDetailModel> liveList) {
        this.liveList = liveList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MSelectedModel> getList() {
        return list;
    }

    public void setList(List<MSelectedModel> list) {
        this.list = list;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }
}
