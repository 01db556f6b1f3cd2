/*
 * Holds a personal homepage response: on top of the base response it carries the person's info, a
 * list of finished grow history entries, a friend flag and a request time stored as a long. It has
 * only getters and setters; the friend flag uses isFriend() and setFriend.
 */
package com.ixrotra.attendantfdog.setting.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MDogGrowHistory;

import java.util.List;

public class MGetPersonInfoResp extends MBaseResponse{
    private MPersonInfo personalInfo;
    private List<MDogGrowHistory> finishedList;
    private boolean isFriend;
    private long requestTimeStr;

    public MPersonInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(MPersonInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public List<MDogGrowHistory> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(List<MDogGrowHistory> finishedList) {
        this.finishedList = finishedList;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public long getRequestTimeStr() {
        return requestTimeStr;
    }

    public void setRequestTimeStr(long requestTimeStr) {
        this.requestTimeStr = requestTimeStr;
    }
}
