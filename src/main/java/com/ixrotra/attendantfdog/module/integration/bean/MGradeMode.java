package com.ixrotra.attendantfdog.module.integration.bean;

/**
 * A task that earns coins: its name and description, the coins it gives, and how often it is done
 * of how often it can be.
 */
public class MGradeMode {

    private String name;
    private String desc;
    private int score;
    private int doneCount;
    private int totalCount;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getScore() {
        return score;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
