/*
 * Declares a single no-argument refresh hook for implementers to supply.
 */
package com.ixrotra.attendantfdog.ui.interf;

public interface IBaseRefresh {
    /**
     * 刷新方法
     */
    void refresh();
}
