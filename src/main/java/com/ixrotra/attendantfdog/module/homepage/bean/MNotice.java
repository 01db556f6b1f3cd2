package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * A reminder of the dog (home page row, view type 1). The id is the alert id.
 */
public class MNotice extends AbstractDataProvider.Data {

    private long id;
    private String noticeTitle;
    private String participateId;
    private int remainDays;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getParticipateId() {
        return participateId;
    }

    public int getRemainDays() {
        return remainDays;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getSwipeReactionType() {
        return 0;
    }

    @Override
    public String getText() {
        return noticeTitle;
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
        return 1;
    }
}
