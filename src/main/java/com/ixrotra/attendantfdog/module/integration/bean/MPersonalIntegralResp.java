/*
 * Carries a personal score reply on top of MBaseResponse: a long running total, an int figure for
 * today, and four separate lists of MGradeMode entries. Every accessor stores or returns the field
 * as is, so nothing here merges the lists, sorts them or ties the totals to their contents. A list
 * that was never set reads as null, not empty, so callers must check for null before iterating.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MPersonalIntegralResp extends MBaseResponse{
    /**
     * totalScore : 300
     * todayScore : 0
     */

    private long totalScore;
    /**
     * todayScore is an int while totalScore is a long, so code that combines the two widens
     * today's figure to long.
     */
    private int todayScore;
    /**
     * The getters return the stored list reference itself, so a caller that changes the returned
     * list changes this object's state.
     */
    private List<MGradeMode> gradeModelList;
    private List<MGradeMode> disposableGradeModelList;
    private List<MGradeMode> otherGradeModelList;

    /**
     * Because the field is itself named getRewardModelList, its accessors come out as
     * getGetRewardModelList and setGetRewardModelList, and renaming the field changes those method
     * names.
     */
    private List<MGradeMode> getRewardModelList;

    public List<MGradeMode> getGetRewardModelList() {
        return getRewardModelList;
    }

    public void setGetRewardModelList(List<MGradeMode> getRewardModelList) {
        this.getRewardModelList = getRewardModelList;
    }

    public List<MGradeMode> getOtherGradeModelList() {
        return otherGradeModelList;
    }

    public void setOtherGradeModelList(List<MGradeMode> otherGradeModelList) {
        this.otherGradeModelList = otherGradeModelList;
    }

    public List<MGradeMode> getDisposableGradeModelList() {
        return disposableGradeModelList;
    }

    public void setDisposableGradeModelList(List<MGradeMode> disposableGradeModelList) {
        this.disposableGradeModelList = disposableGradeModelList;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public int getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(int todayScore) {
        this.todayScore = todayScore;
    }

    public List<MGradeMode> getGradeModelList() {
        return gradeModelList;
    }

    public void setGradeModelList(List<MGradeMode> gradeModelList) {
        this.gradeModelList = gradeModelList;
    }

}
