/*
 * Callback handed the item the user selected, typed by T.
 */
package com.nortetro.library.widget;

/**
 *  @Description: 位置选中事件
 */
public interface SelectedListener<T> {
    void select(T item);
}
