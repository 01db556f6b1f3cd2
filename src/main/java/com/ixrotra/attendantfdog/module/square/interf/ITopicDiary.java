/*
 * Callback TopicDiaryPresenter fires after a refresh or a non-empty next page.
 */
package com.ixrotra.attendantfdog.module.square.interf;

public interface ITopicDiary {
    void onDiaryLoaded();
}
