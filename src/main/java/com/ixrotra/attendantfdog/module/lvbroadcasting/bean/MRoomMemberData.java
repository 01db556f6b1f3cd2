package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

/**
 * A member entering (operateType 0) or leaving (1) a live's chat room.
 */
public class MRoomMemberData {
    private String memberId;
    private String liveId;
    private int operateType;

    public MRoomMemberData(String memberId, String liveId, int operateType) {
        this.memberId = memberId;
        this.liveId = liveId;
        this.operateType = operateType;
    }
}
