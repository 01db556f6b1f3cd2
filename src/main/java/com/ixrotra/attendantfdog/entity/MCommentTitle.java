/*
 * Holds one title string. The constructor fixes view type 0, so every instance is laid out as the
 * heading row.
 */
package com.ixrotra.attendantfdog.entity;

/**
 * Title row of a comment list.
 */
public class MCommentTitle extends MBaseComment {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MCommentTitle() {
        setViewType(0);
    }
}
