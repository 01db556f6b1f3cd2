/*
 * Holds two token strings sent by the server, one named for pictures and one for videos. They
 * arrive as the data of MTokenResponse.
 */
package com.ixrotra.attendantfdog.module.show.bean;

public class MTokenModel {
    private String picToken;
    private String videoToken;

    public String getPicToken() {
        return picToken;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }
}
