/*
 * Reply wrapper whose data holds one page of topics together with its counters and its next-page
 * cursor.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MTopicListResponse extends MBaseResponse {
    private MTopicListModel data;

    public MTopicListModel getData() {
        return data;
    }

    public void setData(MTopicListModel data) {
        this.data = data;
    }
}
