/*
 * Response wrapper that adds a comment page, an MCommentListModel, to the fields inherited from
 * MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MCommentResponse extends MBaseResponse {

    private MCommentListModel data;

    public MCommentListModel getData() {
        return data;
    }

    public void setData(MCommentListModel data) {
        this.data = data;
    }
}
