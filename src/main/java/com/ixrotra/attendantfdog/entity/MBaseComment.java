package com.ixrotra.attendantfdog.entity;

import java.io.Serializable;

/**
 * Base of the rows of a comment list. The view type picks the row layout: 0 title, 1 news, 2
 * comment.
 */
public class MBaseComment implements Serializable {

    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
