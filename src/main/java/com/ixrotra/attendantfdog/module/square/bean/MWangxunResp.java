/*
 * Response model grouping five MWangxunList pages, one per named field, on top of MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MWangxunResp extends MBaseResponse {

    /**
     * The five fields are independent of each other, and any one of them is null when not set, so
     * a reader must check the one it uses before calling its getters.
     */
    private MWangxunList funny;
    private MWangxunList help;
    private MWangxunList knowledge;
    private MWangxunList recommand;
    private MWangxunList society;

    public MWangxunList getFunny() {
        return funny;
    }

    public void setFunny(MWangxunList funny) {
        this.funny = funny;
    }

    public MWangxunList getHelp() {
        return help;
    }

    public void setHelp(MWangxunList help) {
        this.help = help;
    }

    public MWangxunList getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(MWangxunList knowledge) {
        this.knowledge = knowledge;
    }

    public MWangxunList getRecommand() {
        return recommand;
    }

    public void setRecommand(MWangxunList recommand) {
        this.recommand = recommand;
    }

    public MWangxunList getSociety() {
        return society;
    }

    public void setSociety(MWangxunList society) {
        this.society = society;
    }
}
