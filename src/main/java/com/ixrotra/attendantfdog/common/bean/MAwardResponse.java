/*
 * Base response extended with one free-form string payload in data, stored and returned unchanged.
 */
package com.ixrotra.attendantfdog.common.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MAwardResponse extends MBaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
