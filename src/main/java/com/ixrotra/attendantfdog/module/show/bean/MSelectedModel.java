/*
 * One entry of the featured list, holding a type string plus a topic or a short video. The
 * adapters in this document read only the video and dereference it without a null check.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;

/**
 * 精选model.
 */
public class MSelectedModel {
    private String type;//数据类型
    private MTopicModel topic;
    private MShortVideoModel video;
    public MTopicModel getTopic() {
        return topic;
    }

    public void setTopic(MTopicModel topic) {
        this.topic = topic;
    }

    public void setVideo(MShortVideoModel video) {
        this.video = video;
    }

    public MShortVideoModel getVideo(){
        return video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
