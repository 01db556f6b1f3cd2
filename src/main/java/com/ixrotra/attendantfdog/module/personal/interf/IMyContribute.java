/*
 * Callback contract for removing one contribution entry at a given position.
 */
package com.ixrotra.attendantfdog.module.personal.interf;

public interface IMyContribute {
    /**
     * 删除数据
     */
    void removeContribute(int position);
}
