package com.ixrotra.attendantfdog.module.homepage.bean;

/**
 * A chat group (of a lecture, a reminder or a topic) and whether the user is in it.
 */
public class MGroupInfo {

    private String groupId;
    private String groupName;
    private int onlineNum;
    private int memberCount;
    private boolean isMember;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isMember() {
        return isMember;
    }
}
