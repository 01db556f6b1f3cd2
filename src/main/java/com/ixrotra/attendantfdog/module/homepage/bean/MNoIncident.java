package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * Row shown under the reminder title when there is no reminder (view type 9).
 */
public class MNoIncident extends AbstractDataProvider.Data {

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
        return null;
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
        return false;
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
