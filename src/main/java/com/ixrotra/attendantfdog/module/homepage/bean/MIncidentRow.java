package com.ixrotra.attendantfdog.module.homepage.bean;

/**
 * A reminder template the user can join or leave. id is the template id.
 */
public class MIncidentRow {

    private long id;
    private String noticeName;
    private String isJoined;
    private String participateId;

    public long getId() {
        return id;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(String isJoined) {
        this.isJoined = isJoined;
    }

    public String getParticipateId() {
        return participateId;
    }
}
