/*
 * Wraps a list of id strings, stored as passed, with no accessors.
 */
package com.ixrotra.attendantfdog.module.video.bean;

import java.util.List;

public class DeleteVideoData {
    private List<String> ids;

    public DeleteVideoData(List<String> ids) {
        this.ids = ids;
    }
}
