package com.ixrotra.attendantfdog.module.video.bean;

public class MTipsData {
    private int coins;
    private String videoId;
    private String type;

    public MTipsData(int coins, String videoId, String type) {
        this.coins = coins;
        this.videoId = videoId;
        this.type = type;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
