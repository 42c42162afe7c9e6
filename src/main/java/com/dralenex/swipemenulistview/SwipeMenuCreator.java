/*
 * Callback with one method that receives a SwipeMenu and has no return value.
 */
package com.dralenex.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
