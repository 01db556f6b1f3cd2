package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

import java.util.List;

/**
 * A news item (home page row, view type 6; the first one under its title is shown as type 5).
 */
public class MNwangxun extends AbstractDataProvider.Data {

    private int newsId;
    private String title;
    private String contentType;
    private List<String> picList;

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    public List<String> getPicList() {
        return picList;
    }

    @Override
    public long getId() {
        return newsId;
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
        return false;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}
