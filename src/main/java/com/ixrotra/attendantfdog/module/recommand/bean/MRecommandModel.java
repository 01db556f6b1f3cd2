/*
 * Top-level home data: a list of MArrangeModel entries, a list of MPeriodModel items and one
 * MWeatherModel. MHomeResponse carries it. Each field stays null until its setter runs.
 */
package com.ixrotra.attendantfdog.module.recommand.bean;

import java.util.List;

public class MRecommandModel {
    private List<MArrangeModel> arrangeList;
    private List<MPeriodModel> periodList;
    /**
     * This is a single weather item rather than a list.
     */
    private MWeatherModel weather;

    public List<MArrangeModel> getArrangeList() {
        return arrangeList;
    }

    public void setArrangeList(List<MArrangeModel> arrangeList) {
        this.arrangeList = arrangeList;
    }

    public List<MPeriodModel> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<MPeriodModel> periodList) {
        this.periodList = periodList;
    }

    public MWeatherModel getWeather() {
        return weather;
    }

    public void setWeather(MWeatherModel weather) {
        this.weather = weather;
    }
}
