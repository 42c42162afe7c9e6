/*
 * Single-method callback that is handed a SwipeMenu and returns nothing.
 */
package com.dralenex.listview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
