package com.ixrotra.attendantfdog.module.show.bean;

import java.util.List;

public class MVideoBody {
    private String thumbUrl;
    private String title;
    private String desc;
    private List<String> topicIds;
    private String videoKey;

    public MVideoBody(String thumbUrl, String title, String desc, List<String> topicIds, String videoKey) {
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.desc = desc;
        this.topicIds = topicIds;
        this.videoKey = videoKey;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<String> topicIds) {
        this.topicIds = topicIds;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}
