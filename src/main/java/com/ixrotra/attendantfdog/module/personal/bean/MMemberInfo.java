/*
 * Holds a member's profile: identity (memberId, nickname, avatar), personal details (sex, birth,
 * age), status flags, counters and the member's dogs as a list of MBaseDogModel entries. It is a
 * plain bean with no logic, and birth is a string while age is a separate int, so nothing keeps
 * those two consistent. MPersonal embeds one instance as its user.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.ui.bean.MCityModel;

import java.util.List;

public class MMemberInfo {
    /**
     * Refers to an MCityModel and is null until setLocation is called.
     */
    private MCityModel location;
    private String authentication;
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * birth is a string in this class, unlike the long birth field in MBaseDogModel.
     */
    private String birth;
    /**
     * grade, friendsNum, age and joinDays are ints that default to 0, so a 0 here also covers a
     * value that was never provided.
     */
    private int grade;
    private String memberId;
    private int friendsNum;
    /**
     * isAuthenticated and authentication are independent fields, and setting one does not change
     * the other.
     */
    private boolean isAuthenticated;
    /**
     * Read by isReport() and written by setIsReport, and this field backs only those two
     * accessors.
     */
    private boolean isReport;
    private String jobType;
    /**
     * Stored and returned without copying, so edits made to the returned list change this object's
     * state.
     */
    private List<MBaseDogModel> dogList;
    private int age;
    private int joinDays;
    private String memberType;

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * The setter name carries the Is prefix while the matching getter is isAuthenticated().
     */
    public void setIsAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setIsReport(boolean isReport) {
        this.isReport = isReport;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public MCityModel getLocation() {
        return location;
    }

    public void setLocation(MCityModel location) {
        this.location = location;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<MBaseDogModel> getDogList() {
        return dogList;
    }

    public void setDogList(List<MBaseDogModel> dogList) {
        this.dogList = dogList;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public String getMemberId() {
        return memberId;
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
}
