/*
 * Plain holder for a web-view adoption status: a picture list, status flags, a date and an error
 * message, with the flags and date kept as strings. It does not extend the base response type.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.ArrayList;

public class MAdoptWebViewResp {
    private ArrayList<String> pics;
    private String isDone;
    private String needFill;
    private String lastExeDate;
    private String isValid;
    private String errMsg;

    /**
     * Leaves every field null.
     */
    public MAdoptWebViewResp(){
    }

    /**
     * Sets every field except pics, which stays null until setPics is called.
     */
    public MAdoptWebViewResp(String isDone, String needFill, String lastExeDate,
                             String isValid, String errMsg){
        this.isDone = isDone;
        this.needFill = needFill;
        this.lastExeDate = lastExeDate;
        this.isValid = isValid;
        this.errMsg = errMsg;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    /**
     * Stores the list reference as given; no copy is made.
     */
    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getNeedFill() {
        return needFill;
    }

    public void setNeedFill(String needFill) {
        this.needFill = needFill;
    }

    public String getLastExeDate() {
        return lastExeDate;
    }

    public void setLastExeDate(String lastExeDate) {
        this.lastExeDate = lastExeDate;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
