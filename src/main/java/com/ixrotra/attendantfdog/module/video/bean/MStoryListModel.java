/*
 * Holds a story page with two MStoryModel lists, storyList and recommandList, plus count,
 * recommandCount and nextStr values, each with a getter and a setter.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import java.util.List;

public class MStoryListModel {
    /**
     * recommandCount sits beside recommandList. Nothing in the class ties count or nextStr to
     * either list, nor any count to the size of a list.
     */
    private int recommandCount;
    private int count;
    private String nextStr;
    private List<MStoryModel> recommandList;
    private List<MStoryModel> storyList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public int getRecommandCount() {
        return recommandCount;
    }

    public void setRecommandCount(int recommandCount) {
        this.recommandCount = recommandCount;
    }

    public List<MStoryModel> getRecommandList() {
        return recommandList;
    }

    public void setRecommandList(List<MStoryModel> recommandList) {
        this.recommandList = recommandList;
    }

    public List<MStoryModel> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<MStoryModel> storyList) {
        this.storyList = storyList;
    }
}
