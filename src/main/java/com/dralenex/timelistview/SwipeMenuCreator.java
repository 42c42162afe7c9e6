/*
 * One-method callback taking a SwipeMenu; any result has to go into that menu.
 */
package com.dralenex.timelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
