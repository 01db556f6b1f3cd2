package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MHeadExtModel {

    private String contentType;

    private String memberId;

    private int newsId;

    private String title;
    private String url;
}
