package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

import java.util.List;

/**
 * A lecture of the auditorium (home page row, view type 3). Its chat group is where it is held.
 */
public class MLecture extends AbstractDataProvider.Data {

    private long id;
    private String subject;
    private String lecturer;
    private String lectureTimeDesc;
    private List<String> pics;
    private MGroupInfo groupInfo;

    public String getSubject() {
        return subject;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getLectureTimeDesc() {
        return lectureTimeDesc;
    }

    public List<String> getPics() {
        return pics;
    }

    public MGroupInfo getGroupInfo() {
        return groupInfo;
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
        return subject;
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
        return 3;
    }
}
