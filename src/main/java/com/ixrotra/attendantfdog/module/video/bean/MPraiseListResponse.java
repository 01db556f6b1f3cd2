/*
 * Response wrapper that adds a page of praising members, an MPraiseMemberListModel, to
 * MBaseResponse's fields.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MPraiseListResponse extends MBaseResponse {
    private MPraiseMemberListModel data;

    public MPraiseMemberListModel getData() {
        return data;
    }

    public void setData(MPraiseMemberListModel data) {
        this.data = data;
    }
}
