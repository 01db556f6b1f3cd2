/*
 * Callback that MyStorePresenter calls after its collection list changes.
 */
package com.ixrotra.attendantfdog.module.personal.interf;

/**
 * 个人收藏
 */
public interface IMyStore {
    void refresh();
}
