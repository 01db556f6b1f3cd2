/*
 * Pairs a member id with an operation type. The constructor sets both values, and the setters can
 * replace either one later.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MBookData {
    private String memberId;
    private String operateType;

    /**
     * Both arguments are stored as given, with no check for null or empty strings.
     */
    public MBookData(String memberIdValue, String operateTypeValue) {
        this.memberId = memberIdValue;
        this.operateType = operateTypeValue;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
