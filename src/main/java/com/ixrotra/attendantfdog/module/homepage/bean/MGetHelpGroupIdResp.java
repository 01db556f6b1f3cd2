package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * Response wrapper that adds one MGroupInfo to MBaseResponse. The MGroupInfo is null until it is
 * set.
 */
public class MGetHelpGroupIdResp extends MBaseResponse {

    private MGroupInfo groupInfo;

    public MGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(MGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

}
