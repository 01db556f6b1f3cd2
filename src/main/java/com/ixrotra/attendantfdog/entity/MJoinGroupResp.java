/*
 * Extends MBaseResponse with one list of MParticipateNotice entries; the list is not initialized
 * and stays null until set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MJoinGroupResp extends MBaseResponse {
    private List<MParticipateNotice> participateNoticeList;

    public List<MParticipateNotice> getParticipateNoticeList() {
        return participateNoticeList;
    }

    public void setParticipateNoticeList(List<MParticipateNotice> participateNoticeList) {
        this.participateNoticeList = participateNoticeList;
    }
}
