/*
 * Holds the body sent to publish a video: thumbnail url, title, description, topic ids and
 * videoKey, all set once in the constructor.
 */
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
}
