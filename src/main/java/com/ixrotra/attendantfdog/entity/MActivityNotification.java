package com.ixrotra.attendantfdog.entity;

/**
 * Push payload of an activity: the page it opens.
 */
public class MActivityNotification extends MBaseNotification {

    private String url;

    public String getUrl() {
        return url;
    }
}
