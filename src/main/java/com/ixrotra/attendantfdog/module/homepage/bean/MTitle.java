package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * Title row of a home page section (view type 8). The type tells which screen its tag opens.
 */
public class MTitle extends AbstractDataProvider.Data {

    private int type;
    private int drawable;
    private String title;
    private String tag;

    public int getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public MTitle(int type, int drawable, String title, String tag) {
        this.type = type;
        this.drawable = drawable;
        this.title = title;
        this.tag = tag;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public int getSwipeReactionType() {
        return 0;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public void setPinnedToSwipeLeft(boolean pinnedToSwipeLeft) {

    }

    @Override
    public boolean isPinnedToSwipeLeft() {
        return false;
    }

    @Override
    public boolean isSectionHeader() {
        return true;
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
