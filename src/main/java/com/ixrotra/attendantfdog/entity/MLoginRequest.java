package com.ixrotra.attendantfdog.entity;

/**
 * Login request: phone and the encoded password.
 */
public class MLoginRequest {

    private String phoneNo;
    private String password;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPassword() {
        return password;
    }
}
