/*
 * Holds one description string, read and written through a plain getter and setter.
 */
package com.ixrotra.attendantfdog.ui.bean;

public class MCityModel {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
