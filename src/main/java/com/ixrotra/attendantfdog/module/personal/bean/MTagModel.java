/*
 * Pairs a tag string with a passDays count, both stored as given, and MBaseDogModel keeps a list
 * of these.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

public class MTagModel {

    private String tag;

    /**
     * Defaults to 0 when never set.
     */
    private int passDays;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPassDays(int passDays) {
        this.passDays = passDays;
    }

    public String getTag() {
        return tag;
    }

    public int getPassDays() {
        return passDays;
    }
}
