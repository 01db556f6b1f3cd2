/*
 * Callback a view implements to learn that topic names finished loading.
 */
package com.ixrotra.attendantfdog.module.square.interf;

public interface ITopicName {
    void onTopicNameLoaded();
}
