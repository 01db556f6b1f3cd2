/*
 * Carries a wallet reply on top of MBaseResponse, exposing one MWalletModel under data, which is
 * null until setData runs.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MWalletResponse extends MBaseResponse{

    /**
     * data : {"totalCoins":0,"exchangableGoods":"www.baidu.com","exchangableGoodsUrl":"www.baidu.com","totalGainedCoins":0}
     */

    private MWalletModel data;

    public MWalletModel getData() {
        return data;
    }

    public void setData(MWalletModel data) {
        this.data = data;
    }
}
