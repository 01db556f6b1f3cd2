package com.ixrotra.attendantfdog.entity;

/**
 * A friend of the member as the friends info answer gives it.
 */
public class MFriend {

    private String memberId;
    private String name;
    private String avatar;

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
