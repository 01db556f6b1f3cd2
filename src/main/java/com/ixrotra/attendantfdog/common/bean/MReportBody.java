/*
 * Request body with one string field, the reason, stored and returned as given.
 */
package com.ixrotra.attendantfdog.common.bean;

public class MReportBody {
    /**
     * 举报原因
     */
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
