/*
 * Holds one page of news items with the paging strings maxId and nextStr and a clear flag; the
 * class only stores these values.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.module.recommand.bean.MNewsModel;

import java.util.List;

public class MWangxunList {

    /**
     * clear defaults to false when no setter runs, as any boolean field does.
     */
    private boolean clear;
    private String maxId;
    private String nextStr;
    /**
     * The list is stored by reference, so the caller and this object share any later changes to
     * it.
     */
    private List<MNewsModel> list;

    public boolean isClear() {
        return clear;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<MNewsModel> getList() {
        return list;
    }

    public void setList(List<MNewsModel> list) {
        this.list = list;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }
}
