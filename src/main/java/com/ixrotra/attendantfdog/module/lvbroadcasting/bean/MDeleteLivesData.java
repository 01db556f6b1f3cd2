/*
 * Carries a list of id strings, set only by its constructor.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import java.util.List;

public class MDeleteLivesData {
    private List<String> ids;

    public MDeleteLivesData(List<String> ids) {
        this.ids = ids;
    }
}
