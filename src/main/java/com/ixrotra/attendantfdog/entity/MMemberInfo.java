/*
 * Plain holder for a member's default name, member type and default avatar, all Strings. It
 * extends no base type, does no checks, and each field reads null until its setter runs.
 */
package com.ixrotra.attendantfdog.entity;

public class MMemberInfo {
    private String defaultName;
    private String memberType;
    private String defaultAvatar;

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(String defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }
}
