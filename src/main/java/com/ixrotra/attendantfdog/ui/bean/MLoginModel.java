/*
 * Holds the data returned after a login: an access token, a cookie key and value pair, account and
 * member identifiers, a salt, a score, the current dog, a messaging account object and the member
 * profile. It carries no logic: each private field has a plain getter and setter. Any field never
 * set stays null, or 0 for score.
 */
package com.ixrotra.attendantfdog.ui.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;

public class MLoginModel {

    /**
     * The field name starts with a capital letter, so its setter assigns it directly without this.
     * The accessors still use the usual getAccessToken and setAccessToken form.
     */
    private String AccessToken;

    private String CookieKey;

    private String CookieValue;

    private String thirdRegisterMemberId;

    private String memberId;

    private String sAccount;

    private MBaseDogModel curDog;

    private MEasemobAccountModel easemobAccount;

    private String salt;

    private int score;

    private MMemberModel user;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getCookieKey() {
        return CookieKey;
    }

    public void setCookieKey(String cookieKey) {
        CookieKey = cookieKey;
    }

    public String getCookieValue() {
        return CookieValue;
    }

    public void setCookieValue(String cookieValue) {
        CookieValue = cookieValue;
    }

    public String getThirdRegisterMemberId() {
        return thirdRegisterMemberId;
    }

    public void setThirdRegisterMemberId(String thirdRegisterMemberId) {
        this.thirdRegisterMemberId = thirdRegisterMemberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The accessor names keep the lower-case s after get and set, matching the field sAccount as
     * it is written.
     */
    public String getsAccount() {
        return sAccount;
    }

    public void setsAccount(String sAccount) {
        this.sAccount = sAccount;
    }

    public MBaseDogModel getCurDog() {
        return curDog;
    }

    public void setCurDog(MBaseDogModel curDog) {
        this.curDog = curDog;
    }

    public MEasemobAccountModel getEasemobAccount() {
        return easemobAccount;
    }

    public void setEasemobAccount(MEasemobAccountModel easemobAccount) {
        this.easemobAccount = easemobAccount;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the nested member profile object itself, not a copy. It is null until setUser is
     * called.
     */
    public MMemberModel getUser() {
        return user;
    }

    public void setUser(MMemberModel user) {
        this.user = user;
    }
}
