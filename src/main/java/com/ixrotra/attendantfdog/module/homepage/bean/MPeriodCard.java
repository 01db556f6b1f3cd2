/*
 * List item that bundles a whole list of MPeriod entries into a single card row. Header status and
 * swipe reaction are fixed at construction, while the pinned flag can change. getId always returns
 * 0, getViewType returns -1 and getText returns a fixed label.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import android.content.Context;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MPeriodCard extends AbstractDataProvider.Data {

    private final boolean mIsSectionHeader;
    private final int mSwipeReaction;
    private Context mContext;
    private List<MPeriod> mPeriodList;

    /**
     * Package-private, so only classes in this package can create cards; the period list starts
     * empty.
     */
    MPeriodCard(Context context, boolean isSectionHeader, int swipeReaction) {
        mIsSectionHeader = isSectionHeader;
        mSwipeReaction = swipeReaction;
        mContext = context;
        mPeriodList = new ArrayList<>();
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public String getText() {
        return "时期";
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
    public void setPinnedToSwipeLeft(boolean newValue) {
        mPinnedToSwipeLeft = newValue;
    }

    @Override
    public boolean isPinnedToSwipeLeft() {
        return mPinnedToSwipeLeft;
    }

    /**
     * Starts false and changes only through setPinnedToSwipeLeft.
     */
    private boolean mPinnedToSwipeLeft;

    public List<MPeriod> getPeriodList() {
        return mPeriodList;
    }

    /**
     * Replaces the contents in place rather than the list object, so a list obtained earlier from
     * getPeriodList sees the new entries. Passing null throws NullPointerException from addAll,
     * after the old entries have already been cleared.
     */
    public void updata(List<MPeriod> periodList) {
        mPeriodList.clear();
        mPeriodList.addAll(periodList);
    }
}
