/*
 * Plain holder for a page of MAnswer items and a nextStr string; nothing is checked, and both
 * fields stay null until their setters run.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.module.question.bean.MAnswer;

import java.util.List;

public class MAnswers {

    private String nextStr;
    private List<MAnswer> list;

    public List<MAnswer> getList() {
        return list;
    }

    public void setList(List<MAnswer> list) {
        this.list = list;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }
}
