/*
 * Carries a coin-statistics reply: whatever MBaseResponse holds, plus one MGiveAwayCoinsModel
 * under data, which getData returns and which stays null until setData is called.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MGiveAwayCoinsResponse extends MBaseResponse{

    /**
     * data : {"totalCoins":0,"todayAccumulatedCoins":0,"yesterdayAccumulatedCoins":0,"thisMonthAccumulatedCoins":0,"lastMonthAccumulatedCoins":0}
     */

    private MGiveAwayCoinsModel data;

    public MGiveAwayCoinsModel getData() {
        return data;
    }

    public void setData(MGiveAwayCoinsModel data) {
        this.data = data;
    }

}
