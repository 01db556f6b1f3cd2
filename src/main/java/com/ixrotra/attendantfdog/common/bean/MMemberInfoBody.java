/*
 * Request body for a member's profile. It is filled either all at once by the six-argument
 * constructor or field by field through setters on an empty instance; nothing reads the fields
 * back here.
 */
package com.ixrotra.attendantfdog.common.bean;

public class MMemberInfoBody {
    private String avatar;
    private String birth;
    private String jobType;
    private String location;
    private String nickname;
    private String sex;

    /**
     * Leaves every field null until a setter fills it.
     */
    public MMemberInfoBody() {
    }

    public MMemberInfoBody(String avatar, String birth, String jobType, String location, String nickname, String sex) {
        this.avatar = avatar;
        this.birth = birth;
        this.jobType = jobType;
        this.location = location;
        this.nickname = nickname;
        this.sex = sex;
    }

    /**
     * Location has no setter, so only the six-argument constructor can give it a value.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
