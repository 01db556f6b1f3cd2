/*
 * Holds one draft listing: a count, a nextStr string and the MDraftModel entries, and
 * MDraftResponse wraps it as its data.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import java.util.List;

public class MDraftListModel {
    /**
     * count defaults to 0 and is kept apart from draftList, which may be null, so the two are not
     * tied to each other.
     */
    private int count;

    private String nextStr;

    private List<MDraftModel> draftList;

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MDraftModel> getDraftList() {
        return draftList;
    }

    public void setDraftList(List<MDraftModel> draftList) {
        this.draftList = draftList;
    }
}
