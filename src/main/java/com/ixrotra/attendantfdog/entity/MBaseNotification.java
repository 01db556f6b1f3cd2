/*
 * Notification payload built on the base response: alert and notice ids and types, a message,
 * flags kept as strings, ids of related news, articles and questions, and an attached period
 * model. It is a plain holder; every field has a public getter and setter with no checks.
 */
package com.ixrotra.attendantfdog.entity;

import com.ixrotra.attendantfdog.module.homepage.bean.MPeriod;

public class MBaseNotification extends MBaseResponse {

    /**
     * alertId is a String here, while MConfirmAlert keeps alertId as an int, so moving a value
     * between them needs parsing.
     */
    private String alertId;
    private String noticeType;
    private String contentType;
    private String msg;
    private String noticePoint;
    private String noticeTitle;
    private String noticeSubType;
    /**
     * These flags also appear on MBaseAlertExecuteDetail, where two of the setters are private;
     * here all of them are public.
     */
    private String isNative;
    private String isKnowledge;
    private String hasAnimitation;

    private String isCur;

    private String participateId;
    /**
     * This field is reached through getNewId and setNewId, not getNewsId.
     */
    private String newsId;
    private String msgType;                     // 消息类型
    private String msgSubType;                 // 消息子类型
    private String articleId;
    private String questionId;

    private String isColumn;
    private String isAuto;

    /**
     * Null until setPeriodModel is called; the getter returns the stored reference itself.
     */
    private MPeriod periodModel;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getParticipateId() {
        return participateId;
    }

    public void setParticipateId(String participateId) {
        this.participateId = participateId;
    }

    /**
     * The accessor name drops the "s" of the field name.
     */
    public String getNewId() {
        return newsId;
    }

    public void setNewId(String newId) {
        this.newsId = newId;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(String msgSubType) {
        this.msgSubType = msgSubType;
    }

    public String getIsColumn() {
        return isColumn;
    }

    public void setIsColumn(String isColumn) {
        this.isColumn = isColumn;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getIsCur() {
        return isCur;
    }

    public void setIsCur(String isCur) {
        this.isCur = isCur;
    }

    public MPeriod getPeriodModel() {
        return periodModel;
    }

    public void setPeriodModel(MPeriod periodModel) {
        this.periodModel = periodModel;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getHasAnimitation() {
        return hasAnimitation;
    }

    public void setHasAnimitation(String hasAnimitation) {
        this.hasAnimitation = hasAnimitation;
    }

    public String getIsKnowledge() {
        return isKnowledge;
    }

    public void setIsKnowledge(String isKnowledge) {
        this.isKnowledge = isKnowledge;
    }

    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoticePoint() {
        return noticePoint;
    }

    public void setNoticePoint(String noticePoint) {
        this.noticePoint = noticePoint;
    }

    public String getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(String noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
