/*
 * Plain mutable request bean. Each field has a getter and a setter with no validation, so null or
 * empty values pass through unchanged.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * Registration request: phone, verify code and the salted MD5 of the password.
 */
public class MRegistRequest {

    private String phoneNo;
    private String verifyCode;
    private String password;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given. No hashing happens here, so the caller must already pass the
     * salted MD5 form.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
