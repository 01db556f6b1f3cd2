/*
 * Holds a summary of a person and their dog on top of MBaseModel: dog name, avatar, breed and sex,
 * a preformatted dog age string, plus day counters, a friend count and a statistics count. Values
 * are stored as they are received, and nothing in this class computes dogAgeStr or
 * birthRemainDays. MGetPersonInfoResp carries one instance.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;

public class MPersonInfo extends MBaseModel {

    /**
     * birthRemainDays and days are plain ints that default to 0, and no date arithmetic happens in
     * this class.
     */
    private int birthRemainDays;
    private int days;
    private String constellation;
    private String dogName;
    private String dogAvatar;
    /**
     * Already a text value; there is no numeric age field here to derive it from.
     */
    private String dogAgeStr;
    private String dogBreed;
    private String dogSex;
    /**
     * The field is named friendNum, but its accessors are getFriendsNum and setFriendsNum, so
     * anything that goes by accessor names sees it as friendsNum.
     */
    private int friendNum;
    /**
     * Defaults to 0 when never set.
     */
    private int statisticsCount;

    public int getBirthRemainDays() {
        return birthRemainDays;
    }

    public void setBirthRemainDays(int birthRemainDays) {
        this.birthRemainDays = birthRemainDays;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getStatisticsCount() {
        return statisticsCount;
    }

    public void setStatisticsCount(int statisticsCount) {
        this.statisticsCount = statisticsCount;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDogName() {
        return dogName;
    }

    public void setDogName(String dogName) {
        this.dogName = dogName;
    }

    public String getDogSex() {
        return dogSex;
    }

    public void setDogSex(String dogSex) {
        this.dogSex = dogSex;
    }

    public int getFriendsNum() {
        return friendNum;
    }

    public void setFriendsNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public String getDogAgeStr() {
        return dogAgeStr;
    }

    public void setDogAgeStr(String dogAgeStr) {
        this.dogAgeStr = dogAgeStr;
    }

    public String getDogAvatar() {
        return dogAvatar;
    }

    public void setDogAvatar(String dogAvatar) {
        this.dogAvatar = dogAvatar;
    }

    public String getDogBreed() {
        return dogBreed;
    }

    public void setDogBreed(String dogBreed) {
        this.dogBreed = dogBreed;
    }
}
