package com.ixrotra.attendantfdog.common.bean;

public class MDogBody {
    private String avatar;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
