/*
 * Extends MBaseResponse with the home page data: a topic String, to-do, expired and finished alert
 * lists, a request time String, a conflict flag and an MDogPeriodResp.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.ArrayList;

public class MHomePageInfoResp extends MBaseResponse {
    private String topic = null;
    /**
     * The three lists start as empty ArrayLists, so their getters return a non-null list unless a
     * setter has stored null, and in that case callers can iterate without a null check.
     */
    private ArrayList<MAlertExecute> todoList = new ArrayList<MAlertExecute>();
    private ArrayList<MAlertExpired> expiredList = new ArrayList<MAlertExpired>();
    private ArrayList<MAlertCompleted> finishedList = new ArrayList<MAlertCompleted>();

    //本次获取信息的起始时间
    private String requestTimeStr;

    /**
     * isConflict defaults to "N" rather than null, so a response that never sets it reads as "N".
     */
    private String isConflict = "N";

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getIsConflict() {
        return isConflict;
    }
    public void setIsConflict(String isConflict) {
        this.isConflict = isConflict;
    }

    /**
     * dogPeriod has no default and stays null until setDogPeriod is called.
     */
    private MDogPeriodResp dogPeriod;

    public MDogPeriodResp getDogPeriod() {
        return dogPeriod;
    }

    public void setDogPeriod(MDogPeriodResp dogPeriod) {
        this.dogPeriod = dogPeriod;
    }

    public ArrayList<MAlertExecute> getTodoList() {
        return todoList;
    }

    public void setTodoList(ArrayList<MAlertExecute> todoList) {
        this.todoList = todoList;
    }

    public ArrayList<MAlertExpired> getExpiredList() {
        return expiredList;
    }

    public void setExpiredList(ArrayList<MAlertExpired> expiredList) {
        this.expiredList = expiredList;
    }

    public ArrayList<MAlertCompleted> getFinishedList() {
        return finishedList;
    }

    public void setFinishedList(ArrayList<MAlertCompleted> finishedList) {
        this.finishedList = finishedList;
    }

    public String getRequestTimeStr() {
        return requestTimeStr;
    }

    public void setRequestTimeStr(String requestTimeStr) {
        this.requestTimeStr = requestTimeStr;
    }

}
