/*
 * Holds the hasRight and needCover flags, a live id and a lastCover string, all with plain
 * accessors that default to false or null.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLivePermissionsModel {
    private boolean hasRight;
    private String liveId;
    private boolean needCover;
    private String lastCover;

    public String getLastCover() {
        return lastCover;
    }

    public void setLastCover(String lastCover) {
        this.lastCover = lastCover;
    }
    /**
     * The getter is named isHasRight because the bean prefix "is" is added in front of the field
     * name.
     */
    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isNeedCover() {
        return needCover;
    }

    public void setNeedCover(boolean needCover) {
        this.needCover = needCover;
    }
}
