/*
 * Carries a coin-statistics reply: whatever MBaseResponse holds, plus a single data object of type
 * MGainedCoinsModel that callers read through getData and that may be null if never set.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MCoinsResponse extends MBaseResponse{

    /**
     * data : {"totalCoins":0,"todayAccumulatedCoins":0,"yesterdayAccumulatedCoins":0,"thisMonthAccumulatedCoins":0,"lastMonthAccumulatedCoins":0}
     */

    private MGainedCoinsModel data;

    public MGainedCoinsModel getData() {
        return data;
    }

    public void setData(MGainedCoinsModel data) {
        this.data = data;
    }

}
