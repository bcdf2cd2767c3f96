/*
 * ViewPager that advances one page every mInterval milliseconds once startAutoScroll is called,
 * wrapping from the last page to the first. A single Runnable posted on the view drives the timer;
 * mAutoScroll gates it, while touch handling and window attach and detach cancel and repost it.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager，每隔 mInterval 毫秒翻到下一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    private int mInterval = 4000;
    private boolean mAutoScroll = false;

    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScroll) return;
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps to page 0; with 3 pages, item 2 moves to 0. With no adapter or
                // a single page nothing moves, but the task keeps rescheduling itself.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps at most one pending task, so repeated calls restart the delay
        // instead of stacking timers.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时不自动翻页，松开后重新计时
        if (mAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A press cancels the pending advance; lift or cancel reposts it, so the next page
                // comes a full interval after release.
                removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mScrollTask);
                postDelayed(mScrollTask, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the pending task but keeps mAutoScroll, so onAttachedToWindow restarts
        // the timer.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) startAutoScroll();
    }
}
