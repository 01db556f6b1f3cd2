/*
 * Response wrapper that adds a single topic, an MTopicModel from the personal module, to
 * MBaseResponse's fields.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;

public class MTopicResponse extends MBaseResponse {
    private MTopicModel data;

    public MTopicModel getData() {
        return data;
    }

    public void setData(MTopicModel data) {
        this.data = data;
    }
}
