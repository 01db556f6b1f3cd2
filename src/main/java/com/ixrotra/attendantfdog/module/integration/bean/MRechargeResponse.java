/*
 * Carries a recharge reply on top of MBaseResponse, exposing one MRechargeListModel under data,
 * which reads as null until set.
 */
package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MRechargeResponse extends MBaseResponse{

    /**
     * data : {"count":1,"nextStr":"","rechargeList":[{"coins":10,"money":100,"added":"2018-01-02 15:18:19","duibaUrl":"www.baidu.com"}]}
     */

    private MRechargeListModel data;

    public MRechargeListModel getData() {
        return data;
    }

    public void setData(MRechargeListModel data) {
        this.data = data;
    }
}
