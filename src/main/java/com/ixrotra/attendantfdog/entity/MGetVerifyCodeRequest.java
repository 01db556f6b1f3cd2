/*
 * Request holder for a phone number and a verify type, both plain Strings; it extends no base type
 * and checks neither value.
 */
package com.ixrotra.attendantfdog.entity;

public class MGetVerifyCodeRequest {
    private String phoneNo;
    private String verifyType;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
