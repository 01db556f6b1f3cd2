/*
 * Title row for lists built from AbstractDataProvider data. The constructor fixes whether the row
 * is a section header and how it reacts to swipes. The title text and the left-pinned state can
 * still change afterwards through their setters.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import android.content.Context;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * 分类标题Model
 */
public class MClassifyTitle extends AbstractDataProvider.Data {

    private final boolean mIsSectionHeader;
    private final int mSwipeReaction;

    private String mTitle;
    private boolean mPinnedToSwipeLeft;
    private Context mContext;

    public MClassifyTitle(Context context, boolean isSectionHeader, int swipeReaction) {
        mIsSectionHeader = isSectionHeader;
        mSwipeReaction = swipeReaction;
        mContext = context;
    }

    @Override
    public long getId() {
        // Every instance reports id 0, so the id cannot tell two titles apart.
        return 0;
    }

    @Override
    public int getViewType() {
        // Fixed view type 8, the same for every title, whether or not it is a section header.
        return 8;
    }

    @Override
    public boolean isSectionHeader() {
        return mIsSectionHeader;
    }

    @Override
    public int getSwipeReactionType() {
        return mSwipeReaction;
    }

    @Override
    public String getText() {
        // Null until setText has been called.
        return mTitle;
    }

    public void setText(String text) {
        mTitle = text;
    }

    @Override
    public boolean isPinnedToSwipeLeft() {
        return mPinnedToSwipeLeft;
    }

    @Override
    public void setPinnedToSwipeLeft(boolean pinned) {
        mPinnedToSwipeLeft = pinned;
    }

}
