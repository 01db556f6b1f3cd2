package com.ixrotra.attendantfdog.entity;

/**
 * A completed alert, with the day it was finished.
 */
public class MAlertCompleted extends MBaseAlertExecuteDetail {

    private String finishDate;

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public MAlertCompleted(String noticeTitle, String templatePic) {
        super(noticeTitle, templatePic);
    }
}
