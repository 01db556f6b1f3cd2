/*
 * Describes a member's profile: identity, nickname, age, avatar, counts of friends, diaries,
 * videos and stories, grade, join days, authentication and report flags, sex, type, birth, job
 * type, location and the member's dogs. It is a plain holder with getters and setters and no
 * validation. Unset strings and objects stay null, ints stay 0 and booleans stay false. The
 * authentication and report flags each have two setter names and two reader names, and all of them
 * touch the same field, so either pair gives the same result.
 */
package com.ixrotra.attendantfdog.ui.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;

import java.util.List;

public class MMemberModel {

    /**
     * Three string values defined for member types. This class stores memberType as a free string
     * and never compares it with these constants, so any other value is accepted.
     */
    public static final String MEMBER_TYPE_C  = "C";
    public static final String MEMBER_TYPE_DOCTOR  = "D";
    public static final String MEMBER_TYPE_SYSTEM  = "S";

    private String memberId;
    private String nickname;
    private int age;
    private String avatar;
    private int friendsNum;
    private int grade;
    private int joinDays;
    private boolean isAuthenticated;
    private String authentication;
    private String sex;
    private String memberType;
    private boolean isReported;

    private String birth;

    private String jobType;

    private List<MBaseDogModel> dogList;

    private int diaryCount;

    /**
     * The getter and setter are spelled Dairy while the field is diaryCount; both read and write
     * that one field.
     */
    public int getDairyCount() {
        return diaryCount;
    }

    public void setDairyCount(int dairyCount) {
        this.diaryCount = dairyCount;
    }

    public int getGiveAwayCoins() {
        return giveAwayCoins;
    }

    public void setGiveAwayCoins(int giveAwayCoins) {
        this.giveAwayCoins = giveAwayCoins;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Writes the same field as setIsAuthenticated, so calling either one has the same effect.
     */
    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    private int giveAwayCoins; // 送出的狗币
    private int videoCount; // 随心录数量

    private int storyCount; // 我的故事数量


    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object. It is null if never set.
     */
    public List<MBaseDogModel> getDogList() {
        return dogList;
    }

    public void setDogList(List<MBaseDogModel> dogList) {
        this.dogList = dogList;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public boolean isReported() {
        return isReported;
    }

    /**
     * Location is declared among the methods, unlike most fields; its placement has no effect on
     * behavior.
     */
    private MCityModel location;

    public MCityModel getLocation() {
        return location;
    }

    public void setLocation(MCityModel location) {
        this.location = location;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setJoinDays(int joinDays) {
        this.joinDays = joinDays;
    }

    public void setIsAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public int getGrade() {
        return grade;
    }

    public int getJoinDays() {
        return joinDays;
    }

    /**
     * Reads the same field as isAuthenticated().
     */
    public boolean isIsAuthenticated() {
        return isAuthenticated;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getSex() {
        return sex;
    }

    public String getMemberType() {
        return memberType;
    }

    /**
     * Reads the same field as isReported().
     */
    public boolean isIsReported() {
        return isReported;
    }
}
