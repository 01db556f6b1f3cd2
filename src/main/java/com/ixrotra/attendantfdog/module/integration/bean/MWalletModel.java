/*
 * Holds a wallet summary: two int coin totals (totalCoins and totalGainedCoins) and two strings
 * describing exchangeable goods and their address. It is the data object inside MWalletResponse,
 * and each field is written and read through plain accessors with no checks.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

public class MWalletModel {
    /**
     * totalCoins : 0
     * exchangableGoods : www.baidu.com
     * exchangableGoodsUrl : www.baidu.com
     * totalGainedCoins : 0
     */

    private int totalCoins;
    /**
     * Both goods strings are stored unvalidated, so a caller that loads exchangableGoodsUrl must
     * handle null or malformed text itself.
     */
    private String exchangableGoods;
    private String exchangableGoodsUrl;
    /**
     * totalGainedCoins is kept apart from totalCoins; nothing here derives one from the other.
     */
    private int totalGainedCoins;

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    public void setExchangableGoods(String exchangableGoods) {
        this.exchangableGoods = exchangableGoods;
    }

    public void setExchangableGoodsUrl(String exchangableGoodsUrl) {
        this.exchangableGoodsUrl = exchangableGoodsUrl;
    }

    public void setTotalGainedCoins(int totalGainedCoins) {
        this.totalGainedCoins = totalGainedCoins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public String getExchangableGoods() {
        return exchangableGoods;
    }

    public String getExchangableGoodsUrl() {
        return exchangableGoodsUrl;
    }

    public int getTotalGainedCoins() {
        return totalGainedCoins;
    }

}
