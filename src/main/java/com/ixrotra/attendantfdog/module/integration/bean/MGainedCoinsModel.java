/*
 * Holds five int coin counts: an overall total plus the amounts for today, yesterday, this month
 * and last month. Each is written by its own setter and read back unchanged by its matching
 * getter. It is the data object inside MCoinsResponse, and the field names match the keys in the
 * sample JSON shown there. Any field never set stays 0, as Java ints default.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

public class MGainedCoinsModel {
    /**
     * totalCoins : 0
     * todayAccumulatedCoins : 0
     * yesterdayAccumulatedCoins : 0
     * thisMonthAccumulatedCoins : 0
     * lastMonthAccumulatedCoins : 0
     */

    private int totalCoins;
    /**
     * The four period counts are stored independently of totalCoins; nothing here checks that they
     * add up to it or stay below it.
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
     * Getters do no conversion or range check, so a negative value from the sender comes through
     * as is.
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
