/*
 * Response model that adds a list of MInterlocution items and a nextStr string to MBaseResponse;
 * both stay null until set, and neither is checked.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;

import java.util.List;

public class MQuestionListResp extends MBaseResponse {

    private String nextStr;
    private List<MInterlocution> qaList;

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public List<MInterlocution> getQaList() {
        return qaList;
    }

    public void setQaList(List<MInterlocution> qaList) {
        this.qaList = qaList;
    }
}
