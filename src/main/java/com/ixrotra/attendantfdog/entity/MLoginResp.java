/*
 * Extends MBaseResponse with what a login returns: member and dog ids, account name, salt, the
 * huanxinPwd String, a first-login flag, and nested MDogInfo, MMemberInfo and MBindInfo objects.
 * Every field is a plain String or object with a getter and setter, and each reads null until set.
 */
package com.ixrotra.attendantfdog.entity;

import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;

public class MLoginResp extends MBaseResponse {
    /**
     * Four fixed label Strings, three of them Chinese display text; they are static, so no
     * instance field of this class holds them.
     */
    public static final String SINA = "新浪微博";
    public static final String WX = "微信";
    public static final String QQ = "QQ";
    public static final String PHONE = "手机";

    private String memberId;

    private String accountName;
    private String salt;
    private String dogName;
    private String huanxinPwd;
    /**
     * firstLogin is a String, not a boolean, so callers test its text.
     */
    private String firstLogin;
    private MDogInfo dogInfo;
    private MMemberInfo memberInfo;
    private String dogId;
    private MBindInfo bindInfo;

    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public MMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getDogName() {
        return dogName;
    }

    public void setDogName(String dogName) {
        this.dogName = dogName;
    }

    public String getHuanxinPwd() {
        return huanxinPwd;
    }

    public void setHuanxinPwd(String huanxinPwd) {
        this.huanxinPwd = huanxinPwd;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * The accountName field is exposed as getAccount and setAccount, so callers must use those
     * names rather than the field name.
     */
    public String getAccount() {
        return accountName;
    }

    public void setAccount(String account) {
        this.accountName = account;
    }

    public MBindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(MBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public MDogInfo getDogInfo() {
        return dogInfo;
    }

    public void setDogInfo(MDogInfo dogInfo) {
        this.dogInfo = dogInfo;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDogId() {
        return dogId;
    }

    public void setDogId(String dogId) {
        this.dogId = dogId;
    }

}
