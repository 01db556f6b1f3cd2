package com.ixrotra.attendantfdog.module.recommand.bean;

/**
 * Title row of a day's arrangement in the recommend list: the date, the dog's age then and the
 * week day.
 */
public class MArrangeTitle extends BRecommendData {

    private String date;
    private String old;
    private String week;

    public String getDate() {
        return date;
    }

    public String getOld() {
        return old;
    }

    public String getWeek() {
        return week;
    }

    public MArrangeTitle(String date, String old, String week) {
        this.date = date;
        this.old = old;
        this.week = week;
    }

    @Override
    public int getViewType() {
        return ARRANGE_TITLE;
    }
}
