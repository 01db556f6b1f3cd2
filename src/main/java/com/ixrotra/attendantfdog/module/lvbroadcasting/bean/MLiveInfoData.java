/*
 * Bundles a location, a cover path and a name, set only in the constructor and exposed by no
 * accessor.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLiveInfoData {
    private MLocationModel location;
    private String coverPath;
    private String liveName;

    public MLiveInfoData(MLocationModel location, String coverPath, String liveName) {
        this.location = location;
        this.coverPath = coverPath;
        this.liveName = liveName;
    }
}
