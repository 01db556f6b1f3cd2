/*
 * Response model that adds an MDogTest list to MBaseResponse; testList is null unless it is set.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MDogTestResp extends MBaseResponse {

    private List<MDogTest> testList;

    public List<MDogTest> getTestList() {
        return testList;
    }

    public void setTestList(List<MDogTest> testList) {
        this.testList = testList;
    }
}
