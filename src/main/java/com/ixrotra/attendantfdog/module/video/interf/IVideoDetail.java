/*
 * Callback for opening a video's detail screen by id and title.
 */
package com.ixrotra.attendantfdog.module.video.interf;

public interface IVideoDetail {

    void openVideoDetail(String id, String title);
}
