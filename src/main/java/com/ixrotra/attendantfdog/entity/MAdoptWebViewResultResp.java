/*
 * Plain holder for the result of a web-view adoption step: a conflict flag, taboos, tips, a
 * suggested date, alert and participation ids, a return code and an ignore-conflict flag, all
 * strings with getters and setters and no checks.
 */
package com.ixrotra.attendantfdog.entity;

public class MAdoptWebViewResultResp {

    private String isConflict;
    private String taboos;
    private String tips;
    private String suggestDate;
    private String alertId;
    private String participateId;
    private String returnCode;
    private String ignoreConflict;

    /**
     * Leaves all eight fields null.
     */
    public MAdoptWebViewResultResp(){
    }

    /**
     * Every parameter is a String, so swapped arguments compile without error; callers must keep
     * this exact order.
     */
    public MAdoptWebViewResultResp(String isConflict, String taboos, String tips, String suggestDate,
                                   String alertId, String participateId, String returnCode, String ignoreConflict){
        this.isConflict = isConflict;
        this.taboos = taboos;
        this.tips = tips;
        this.suggestDate = suggestDate;
        this.alertId = alertId;
        this.participateId = participateId;
        this.returnCode = returnCode;
        this.ignoreConflict = ignoreConflict;
    }

    public String getIsConflict() {
        return isConflict;
    }

    public void setIsConflict(String isConflict) {
        this.isConflict = isConflict;
    }

    /**
     * The accessor pair for the taboos field is named getTaboosl and setTaboosl, so code reaching
     * taboos must use those names.
     */
    public String getTaboosl() {
        return taboos;
    }

    public void setTaboosl(String taboos) {
        this.taboos = taboos;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSuggestDate() {
        return suggestDate;
    }

    public void setSuggestDate(String suggestDate) {
        this.suggestDate = suggestDate;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getParticipateId() {
        return participateId;
    }

    public void setParticipateId(String participateId) {
        this.participateId = participateId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Writes the field directly with no check; a null flag is stored as is.
     */
    public void setIgnoreConflict(String flag) {
        ignoreConflict = flag;
    }

    public String getIgnoreConflict() {
        return ignoreConflict;
    }
}
