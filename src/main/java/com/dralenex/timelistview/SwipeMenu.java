package com.dralenex.timelistview;

/** The menu type of timelistview.SwipeMenuCreator (nothing builds one). */
public class SwipeMenu {
}
