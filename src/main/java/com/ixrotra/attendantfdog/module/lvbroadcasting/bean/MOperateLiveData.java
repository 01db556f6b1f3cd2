/*
 * Holds three totals: watcher count and play time as ints, and gained coins as a long.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MOperateLiveData {
    private int watchersCount;
    private int playTimeInSeconds;
    /**
     * A long here, while MLiveDetailModel keeps gainedCoinsCount as an int. Moving the value
     * between them needs a cast.
     */
    private long gainedCoinsCount;

    public int getWatchersCount() {
        return watchersCount;
    }

    public void setWatchersCount(int watchersCount) {
        this.watchersCount = watchersCount;
    }

    public int getPlayTimeInSeconds() {
        return playTimeInSeconds;
    }

    public void setPlayTimeInSeconds(int playTimeInSeconds) {
        this.playTimeInSeconds = playTimeInSeconds;
    }

    public long getGainedCoinsCount() {
        return gainedCoinsCount;
    }

    public void setGainedCoinsCount(long gainedCoinsCount) {
        this.gainedCoinsCount = gainedCoinsCount;
    }
}
