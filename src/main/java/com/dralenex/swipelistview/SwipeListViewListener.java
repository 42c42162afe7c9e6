package com.dralenex.swipelistview;

public interface SwipeListViewListener {

    /**
     * On open.  当某个list item被打开时调用 
     * 
     * @param position
     *            the position
     * @param toRight
     *            the to right
     */
    void onOpened(int position, boolean toRight);

    /**
     * On close.  调用 当选中的List关闭之后调用这个方法
     * 
     * @param position
     *            the position
     * @param fromRight
     *            the from right
     */
    void onClosed(int position, boolean fromRight);

    void onChoiceChanged(int position, boolean selected);

    void onChoiceStarted();

    void onChoiceEnded();

    /**
     * On first list item.
     */
    void onFirstListItem();

    /**
     * On last list item.
     */
    void onLastListItem();

    /**
     * Start open.  当滑动手势开始(手指第一次接触屏幕)的时候调用这个方法
     * 
     * @param position
     *            the position
     * @param action
     *            the action
     * @param right
     *            the right
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * Start close.  当滑动关闭手势完成的时候调用这个方法
     * 
     * @param position
     *            the position
     * @param right
     *            the right
     */
    void onStartClose(int position, boolean right);

    /**
     * On dismiss.  当某个手势触发了删除操作的时候调用这个方法，传入的是这些要删除的items的位置
     * 
     * @param reverseSortedPositions
     *            the reverse sorted positions
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * On list changed.
     */
    void onListChanged();

    /**
     * On move.
     * 
     * @param position
     *            the position
     * @param x
     *            the x
     */
    void onMove(int position, float x);

    /**
     * Gets the swipe mode.  设置SwipeMode，即设置哪个方向可以滑动
     * 
     * @param position
     *            the position
     * @return the swipe mode
     */
    int onChangeSwipeMode(int position);

    /**
     * On click frontView.  点击前面层的Layout
     * 
     * @param position
     *            the position
     */
    void onClickFrontView(int position);

    /**
     * On click backView.  点击后面层的Layout
     * 
     * @param position
     *            the position
     */
    void onClickBackView(int position);

}
