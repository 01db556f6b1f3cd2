/*
 * Holds one page of members as MMemberModel entries in praiseList, with count, totalCount and a
 * nextStr value; MPraiseListResponse carries it as its data.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.ui.bean.MMemberModel;

import java.util.List;

public class MPraiseMemberListModel {
    private int count;
    private int totalCount;
    /**
     * Stored as a plain string with no validation; null and empty values are kept as given.
     */
    private String nextStr;
    private List<MMemberModel> praiseList;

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

    public List<MMemberModel> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<MMemberModel> praiseList) {
        this.praiseList = praiseList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
