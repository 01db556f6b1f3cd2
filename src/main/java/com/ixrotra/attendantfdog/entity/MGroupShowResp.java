/*
 * Extends MBaseResponse with a group's topic list, the smallest topic id, a template, the member's
 * own participation flag and the creator's member id, each with a plain getter and setter. The
 * topic list and minTopicId have the same types and accessor names as in MLoadMoreTopicResp, so
 * topic-reading code can treat both responses alike. minTopicId and isParticipating are Strings,
 * so callers must parse or compare their text.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MGroupShowResp extends MBaseResponse {
    //团体圈子的话题列表
    private List<MAlertTopics> noticeTopics;
    //最小的话题id
    private String minTopicId;
    //模版
    private MTemplate template;
    //标记本人是否参与该圈子
    private String isParticipating;
    //圈子创建者的会员id
    private String creatorMemberId;

    public String getCreatorMemberId() {
        return creatorMemberId;
    }

    public void setCreatorMemberId(String creatorMemberId) {
        this.creatorMemberId = creatorMemberId;
    }

    public String getMinTopicId() {
        return minTopicId;
    }

    public void setMinTopicId(String minTopicId) {
        this.minTopicId = minTopicId;
    }

    public String getIsParticipating() {
        return isParticipating;
    }

    public void setIsParticipating(String isParticipating) {
        this.isParticipating = isParticipating;
    }

    public MTemplate getTemplate() {
        return template;
    }

    public void setTemplate(MTemplate template) {
        this.template = template;
    }

    public List<MAlertTopics> getNoticeTopics() {
        return noticeTopics;
    }

    public void setNoticeTopics(List<MAlertTopics> AlertTopicList) {
        this.noticeTopics = AlertTopicList;
    }
}
