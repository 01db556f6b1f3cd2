package com.ixrotra.attendantfdog.entity;

import android.graphics.drawable.Drawable;

/**
 * An item of an operation menu: its icon and text.
 */
public class MMenuOperateItem {

    private Drawable drawableId;
    private String text;

    public Drawable getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(Drawable drawableId) {
        this.drawableId = drawableId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
