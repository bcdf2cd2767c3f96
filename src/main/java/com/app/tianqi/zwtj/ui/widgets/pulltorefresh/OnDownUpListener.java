package com.app.tianqi.zwtj.ui.widgets.pulltorefresh;

/**
 * 下拉刷新 / 上拉加载更多的回调
 */
public interface OnDownUpListener {

    /**
     * 下拉刷新
     */
    void onDown();

    /**
     * 滑到底部加载更多（只在 setMore(true) 时回调）
     */
    void onUp();
}
