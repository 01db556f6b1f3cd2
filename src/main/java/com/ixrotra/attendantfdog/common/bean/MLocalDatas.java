/*
 * Wraps a string-to-string map given at construction. getIds returns that same map object, so
 * changes to it show up here.
 */
package com.ixrotra.attendantfdog.common.bean;

import java.util.HashMap;

public class MLocalDatas {
    private HashMap<String, String> ids;

    public MLocalDatas(HashMap<String, String> ids) {
        this.ids = ids;
    }

    public HashMap<String, String> getIds() {
        return ids;
    }
}
