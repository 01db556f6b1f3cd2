/*
 * Extends MBaseResponse with a further list of MAlertTopics and its smallest topic id. It uses the
 * same field names, types and accessors as MGroupShowResp but has none of its other fields.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MLoadMoreTopicResp extends MBaseResponse {
    //团体圈子的话题列表
    private List<MAlertTopics> noticeTopics;
    //最小的话题id
    private String minTopicId;

    public String getMinTopicId() {
        return minTopicId;
    }

    public void setMinTopicId(String minTopicId) {
        this.minTopicId = minTopicId;
    }

    public List<MAlertTopics> getNoticeTopics() {
        return noticeTopics;
    }

    public void setNoticeTopics(List<MAlertTopics> AlertTopicList) {
        this.noticeTopics = AlertTopicList;
    }
}
