/*
 * Carries an int growthDays, a String hasPeriod flag and a list of MDogPeriod items, and does not
 * extend MBaseResponse. growthDays reads 0 until setGrowthDays stores a value; that setter's
 * parameter is named dogAge.
 */
package com.ixrotra.attendantfdog.entity;

import com.ixrotra.attendantfdog.module.homepage.bean.MDogPeriod;

import java.util.List;

public class MDogPeriodResp {
    private int growthDays;
    private String hasPeriod;
    private List<MDogPeriod> periodList;

    public int getGrowthDays() {
        return growthDays;
    }

    public void setGrowthDays(int dogAge) {
        this.growthDays = dogAge;
    }

    public String getHasPeriod() {
        return hasPeriod;
    }

    public void setHasPeriod(String hasPeriod) {
        this.hasPeriod = hasPeriod;
    }

    public List<MDogPeriod> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<MDogPeriod> periodList) {
        this.periodList = periodList;
    }
}
