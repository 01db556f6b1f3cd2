/*
 * Wraps the base response with a nested data object. getData() returns null until data is set, so
 * reading picUrl through it needs a null check first.
 */
package com.ixrotra.attendantfdog.common.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * 启动页信息: data.picUrl 为启动图地址.
 */
public class MLaunchResponse extends MBaseResponse {
    private LaunchData data;

    public LaunchData getData() {
        return data;
    }

    public void setData(LaunchData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing MLaunchResponse instance.
     */
    public static class LaunchData {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
