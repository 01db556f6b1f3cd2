/*
 * Holds one password string, read and written through a plain getter and setter.
 */
package com.ixrotra.attendantfdog.ui.bean;

public class MEasemobAccountModel {
    private String passwd;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
