/*
 * Response type extending MBaseResponse that bundles one MPersonInfo, a list of finished MCourse
 * entries, a friend flag and a request time, each with plain accessors.
 */
package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MGetPersonInfoResp extends MBaseResponse {
    private MPersonInfo personalInfo;
    private List<MCourse> finishedList;
    /**
     * Exposed through isFriend() and setFriend(boolean), even though the field itself keeps the is
     * prefix.
     */
    private boolean isFriend;
    /**
     * Held as a long rather than a string, and defaults to 0 when unset.
     */
    private long requestTimeStr;

    public MPersonInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(MPersonInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public List<MCourse> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(List<MCourse> finishedList) {
        this.finishedList = finishedList;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public long getRequestTimeStr() {
        return requestTimeStr;
    }

    public void setRequestTimeStr(long requestTimeStr) {
        this.requestTimeStr = requestTimeStr;
    }

}
