/*
 * Reply wrapper for the featured list. HeadlineFragment uses its data only when the inherited
 * return code equals "000".
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * 推荐列表Response.
 */
public class MShowListResponse extends MBaseResponse {

    private MShowListModel data;

    public MShowListModel getData() {
        return data;
    }

    public void setData(MShowListModel data) {
        this.data = data;
    }
}
