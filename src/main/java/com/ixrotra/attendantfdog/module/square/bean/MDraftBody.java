package com.ixrotra.attendantfdog.module.square.bean;

/**
 * 投稿(稿件)的内容: 标题、正文(html)和状态, status为"D"时存为草稿, 为"P"时发布
 */
public class MDraftBody {

    private String title;
    private String content;
    private String status;

    public MDraftBody(String title, String content, String status) {
        this.title = title;
        this.content = content;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }
}
