/*
 * Callback contract through which a list item is removed by its position.
 */
package com.ixrotra.attendantfdog.module.personal.interf;

/**
 * Item的删除
 */
public interface IDeleteItem {
    void deleteAt(int position);
}
