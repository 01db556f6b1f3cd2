/*
 * Describes one recharge record with two int amounts (coins and money) and two strings (added and
 * duibaUrl). Each field has its own plain setter and getter.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

public class MRechargeModel {
    /**
     * coins : 10
     * money : 100
     * added : 2018-01-02 15:18:19
     * duibaUrl : www.baidu.com
     */

    private int coins;
    private int money;
    /**
     * added is kept as the text received; no date parsing or validation happens here, so a bad
     * value only shows up wherever it is later parsed.
     */
    private String added;
    /**
     * duibaUrl is stored and returned as is, without any format check.
     */
    private String duibaUrl;

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setDuibaUrl(String duibaUrl) {
        this.duibaUrl = duibaUrl;
    }

    public int getCoins() {
        return coins;
    }

    public int getMoney() {
        return money;
    }

    public String getAdded() {
        return added;
    }

    public String getDuibaUrl() {
        return duibaUrl;
    }

}
