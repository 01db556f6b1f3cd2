package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

/**
 * A period of the dog's life (home page row, view type 0). Also the period carried by a push.
 */
public class MPeriod extends AbstractDataProvider.Data {

    private long id;
    private String noticeTitle;
    private String participateId;
    private String type;
    private int startDays;
    private int totalDays;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getParticipateId() {
        return participateId;
    }

    public String getType() {
        return type;
    }

    public int getStartDays() {
        return startDays;
    }

    public int getTotalDays() {
        return totalDays;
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
        return 0;
    }
}
