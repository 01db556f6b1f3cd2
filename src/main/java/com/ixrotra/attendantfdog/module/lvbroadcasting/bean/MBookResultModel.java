/*
 * Holds two flags, a live id and a status string. The flags default to false and the strings to
 * null until they are set.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MBookResultModel {
    private boolean isBooked;//是否已经订阅
    private boolean isSuccess;//操作是否成功
    private String liveId;
    private String status;

    /**
     * The boolean accessors follow the bean pattern isBooked/setBooked, and likewise
     * isSuccess/setSuccess.
     */
    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean booked) {
        isBooked = booked;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
