/*
 * Holds five int coin counts: an overall total plus the amounts for today, yesterday, this month
 * and last month, each set and read through its own plain accessor. It is the data object inside
 * MGiveAwayCoinsResponse. It matches MGainedCoinsModel field for field but is a separate type, so
 * a change to one does not carry over to the other. Unset fields read as 0.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

public class MGiveAwayCoinsModel {
    /**
     * totalCoins : 0
     * todayAccumulatedCoins : 0
     * yesterdayAccumulatedCoins : 0
     * thisMonthAccumulatedCoins : 0
     * lastMonthAccumulatedCoins : 0
     */

    private int totalCoins;
    /**
     * The period counts are independent fields; no method here derives them from totalCoins or
     * checks them against it.
     */
    private int todayAccumulatedCoins;
    private int yesterdayAccumulatedCoins;
    private int thisMonthAccumulatedCoins;
    private int lastMonthAccumulatedCoins;

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    public void setTodayAccumulatedCoins(int todayAccumulatedCoins) {
        this.todayAccumulatedCoins = todayAccumulatedCoins;
    }

    public void setYesterdayAccumulatedCoins(int yesterdayAccumulatedCoins) {
        this.yesterdayAccumulatedCoins = yesterdayAccumulatedCoins;
    }

    public void setThisMonthAccumulatedCoins(int thisMonthAccumulatedCoins) {
        this.thisMonthAccumulatedCoins = thisMonthAccumulatedCoins;
    }

    public void setLastMonthAccumulatedCoins(int lastMonthAccumulatedCoins) {
        this.lastMonthAccumulatedCoins = lastMonthAccumulatedCoins;
    }

    /**
     * Getters return the stored int directly, with no check on range or sign.
     */
    public int getTotalCoins() {
        return totalCoins;
    }

    public int getTodayAccumulatedCoins() {
        return todayAccumulatedCoins;
    }

    public int getYesterdayAccumulatedCoins() {
        return yesterdayAccumulatedCoins;
    }

    public int getThisMonthAccumulatedCoins() {
        return thisMonthAccumulatedCoins;
    }

    public int getLastMonthAccumulatedCoins() {
        return lastMonthAccumulatedCoins;
    }
}
