package com.ixrotra.attendantfdog.module.homepage.bean;

/**
 * A growth record of the dog: body sizes on a day, with the age then and an analysis.
 */
public class MRecord {

    private int id;
    private String time;
    private String dogAgeDesc;
    private String height;
    private String length;
    private String weight;
    private String analysis;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getDogAgeDesc() {
        return dogAgeDesc;
    }

    public String getHeight() {
        return height;
    }

    public String getLength() {
        return length;
    }

    public String getWeight() {
        return weight;
    }

    public String getAnalysis() {
        return analysis;
    }
}
