/*
 * Common fields that every response class here inherits, parsed from each reply. Score is an int,
 * so when a reply leaves it out it reads as 0.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * 接口返回的公共部分: returnCode "000" 表示成功, 失败时 returnAppSugMsg 为提示给用户的文字.
 */
public class MBaseResponse {
    private String returnCode;
    private String returnAppSugMsg;
    private String returnErrMsg;
    /**
     * Points awarded by the call. DogInfoResponseHandler passes this on to TabMainActivity for the
     * points animation.
     */
    private int score;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnAppSugMsg() {
        return returnAppSugMsg;
    }

    public void setReturnAppSugMsg(String returnAppSugMsg) {
        this.returnAppSugMsg = returnAppSugMsg;
    }

    public String getReturnErrMsg() {
        return returnErrMsg;
    }

    public void setReturnErrMsg(String returnErrMsg) {
        this.returnErrMsg = returnErrMsg;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
