/*
 * Bundles several lists: live broadcasts, short videos, head entries and a book list. Alongside
 * them are counts for lives, videos and heads, and a nextStr string. It extends MBaseModel and is
 * the data of MLiveListResponse. Each count is its own field and is never computed from a list
 * size, so a count and its list can disagree. bookList has no matching count.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;

import java.util.List;

public class MSelectedLiveListModel  extends MBaseModel{

    /**
     * Reads 0 when unset, whatever the size of liveList.
     */
    private int liveCount;
    private String nextStr;
    private List<MLiveDetailModel> liveList;
    private List<MShortVideoModel> videoList;
    private List<MLiveHeadModel> headList;
    /**
     * Holds MLiveDetailModel items, the same type as liveList.
     */
    private List<MLiveDetailModel> bookList;
    private int videoCount;
    private int headCount;

    public List<MLiveDetailModel> getBookList() {
        return bookList;
    }

    public void setBookList(List<MLiveDetailModel> bookList) {
        this.bookList = bookList;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public List<MShortVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MShortVideoModel> videoList) {
        this.videoList = videoList;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public List<MLiveHeadModel> getHeadList() {
        return headList;
    }

    public void setHeadList(List<MLiveHeadModel> headList) {
        this.headList = headList;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public List<MLiveDetailModel> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<MLiveDetailModel> liveList) {
        this.liveList = liveList;
    }

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

}
