package com.ixrotra.attendantfdog.module.personal.bean;

/**
 * A follow-up question as the question page shows it; it is handed to the page as JSON.
 */
public class JQuestion {

    private String name;
    private String avatar;
    private String content;
    private String memberId;

    public JQuestion(String name, String avatar, String content, String memberId) {
        this.name = name;
        this.avatar = avatar;
        this.content = content;
        this.memberId = memberId;
    }
}
