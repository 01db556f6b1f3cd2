/*
 * Carries a password and a phone number, both set only by the constructor.
 */
package com.ixrotra.attendantfdog.ui.bean;

public class MLoginBody {
    private String password;
    private String phone;

    public MLoginBody(String password, String phone) {
        this.password = password;
        this.phone = phone;
    }
}
