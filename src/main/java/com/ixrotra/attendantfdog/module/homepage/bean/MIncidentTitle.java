/*
 * Carries one title header row for a list whose items follow the AbstractDataProvider.Data
 * contract. The section-header flag and swipe reaction are fixed at construction, while the title
 * text and the pinned-to-swipe-left flag can change later through their setters.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import android.content.Context;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * 标题头
 */
public class MIncidentTitle extends AbstractDataProvider.Data {
    private final boolean mIsSectionHeader;
    private final int mSwipeReaction;
    private String mTitle;
    private boolean mPinnedToSwipeLeft;
    private Context mContext;

    public MIncidentTitle(Context context,boolean isSectionHeader, int swipeReaction) {
        mIsSectionHeader = isSectionHeader;
        mSwipeReaction = swipeReaction;
        mContext = context;
    }

    @Override
    public long getId() {
        // Returns 0 for every instance, so header rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getSwipeReactionType() {
        return mSwipeReaction;
    }

    @Override
    public String getText() {
        return mTitle;
    }

    public void setText(String mProvince){
        this.mTitle = mProvince;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public boolean isPinnedToSwipeLeft() {
        return mPinnedToSwipeLeft;
    }

    @Override
    public boolean isSectionHeader() {
        return mIsSectionHeader;
    }

    @Override
    public void setPinnedToSwipeLeft(boolean pinned) {
        mPinnedToSwipeLeft = pinned;
    }
}
