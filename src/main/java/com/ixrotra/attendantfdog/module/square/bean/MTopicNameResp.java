/*
 * Response model holding a list of MTopicName entries and a minId value on top of MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MTopicNameResp extends MBaseResponse {
   /**
    * minId is a String, not a number, so any numeric comparison needs a conversion by the caller.
    */
   private String  minId;
    private List<MTopicName> topicList;

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }

    public List<MTopicName> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<MTopicName> topicList) {
        this.topicList = topicList;
    }
}
