/*
 * Carries a coin amount, a video id and a type, set once by the constructor, with no getters.
 */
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
}
