/*
 * Response holding today's task list as MIncident items.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MIncidentResp extends MBaseResponse {
    private List<MIncident> todayTaskList;

    /**
     * Replaces null with an empty list and stores it, so callers never get null and get the same
     * list object on repeated calls.
     */
    public List<MIncident> getTodayTaskList() {
        if (todayTaskList == null) {
            todayTaskList = new ArrayList<>();
        }
        return todayTaskList;
    }

    public void setTodayTaskList(List<MIncident> todayTaskList) {
        this.todayTaskList = todayTaskList;
    }
}
