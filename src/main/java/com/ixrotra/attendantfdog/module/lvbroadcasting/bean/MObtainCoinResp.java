/*
 * Server response that adds one int payload, read through getData, to MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MObtainCoinResp extends MBaseResponse {
    /**
     * 管家币余额
     */
    private int data;

    public int getData() {
        return data;
    }
}
