/*
 * Reply wrapper whose data is the short-video model sent back after a video is published or
 * rebroadcast, alongside the return code it inherits from MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;

/**
 * 发布/转播视频的结果Response.
 */
public class MCreateVideoResponse extends MBaseResponse {
    private MShortVideoModel data;

    public MShortVideoModel getData() {
        return data;
    }

    public void setData(MShortVideoModel data) {
        this.data = data;
    }
}
