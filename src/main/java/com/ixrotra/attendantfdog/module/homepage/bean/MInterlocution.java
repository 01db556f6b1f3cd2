package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;

import java.util.List;

/**
 * A question and its best answer (home page row, view type 7). dogInfo and physicalCondition are
 * JSON texts; credit is the reward in coins.
 */
public class MInterlocution extends AbstractDataProvider.Data {

    private long id;
    private int num;
    private String memberId;
    private String avatar;
    private String dogName;
    private String tagDesc;
    private String question;
    private String answer;
    private String status;
    private String credit;
    private String timeDesc;
    private List<String> picList;
    private String dogInfo;
    private String physicalCondition;

    public int getNum() {
        return num;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDogName() {
        return dogName;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getStatus() {
        return status;
    }

    public String getCredit() {
        return credit;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getDogInfo() {
        return dogInfo;
    }

    public String getPhysicalCondition() {
        return physicalCondition;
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
        return question;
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
        return 7;
    }
}
