/*
 * Extends MBaseResponse with one haveMsg String, which is stored and returned unchanged and is
 * null until set.
 */
package com.ixrotra.attendantfdog.entity;

public class MMailResp extends MBaseResponse {
    private String haveMsg;
    public void setHaveMsg(String haveMsg) {
        this.haveMsg = haveMsg;
    }

    public String getHaveMsg() {
        return haveMsg;
    }
}
