/*
 * Request body whose password, phone and verify code are set only by the constructor; the class
 * has no accessors to read or change them.
 */
package com.ixrotra.attendantfdog.common.bean;

public class MRegistratBody {
    private String password;
    private String phone;
    private String verifyCode;

    public MRegistratBody(String password, String phone, String verifyCode) {
        this.password = password;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
