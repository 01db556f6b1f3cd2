/*
 * Data part of a topic-list reply. It holds a page of topics, two counters named totalCount and
 * count, and the nextStr cursor used to request the following page, following the same paging
 * pattern as MShowListModel.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;

import java.util.List;

public class MTopicListModel {
    private int totalCount;
    private String nextStr;//查询最新记录时起始字符 original
    private List<MTopicModel> topicList;
    private int count;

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

    public List<MTopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<MTopicModel> topicList) {
        this.topicList = topicList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
