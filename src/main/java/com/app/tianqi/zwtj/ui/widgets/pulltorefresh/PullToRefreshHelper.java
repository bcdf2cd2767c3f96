/*
 * Couples a PtrClassicFrameLayout with the first AbsListView found inside its content view,
 * depth-first, to give pull-down refresh and load-more at the end of the list. Pulling down
 * reaches onDown through the frame's PtrHandler. Reaching the last row, or tapping the footer of a
 * ListView, goes through loadMore, which calls onUp once and sets mLoading. No further onUp fires
 * until the caller's refreshComplete clears it. Scroll and layout changes reach checkEnd through
 * ViewTreeObserver listeners that are kept only while the list is attached to a window.
 */
package com.app.tianqi.zwtj.ui.widgets.pulltorefresh;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新和加载更多。下拉由 PtrClassicFrameLayout 完成并回调 onDown；
 * 内容里的列表滑到最后一项（或点击底部的“加载更多”）时回调 onUp，前提是 setMore(true)。
 * 一次 onUp 之后，要等调用方 refreshComplete() 才会再次回调。
 */
public class PullToRefreshHelper {

    private PtrClassicFrameLayout mPtrFrame;
    private OnDownUpListener mListener;
    /**
     * 下拉框里的列表，没有列表时为 null（此时只有下拉刷新）
     */
    private AbsListView mListView;
    /**
     * 加载更多的底部（只有 ListView 才有）
     */
    private TextView mFooterTv;

    /**
     * mMore starts true, so load-more is active until setMore(false); mShowMore only hides the
     * footer text and loading still works; mLoading runs from onUp until refreshComplete.
     */
    private boolean mMore = true;
    private boolean mShowMore = true;
    private boolean mLoading = false;

    // 上次检查时列表的位置，用来判断列表是否真的滑动了
    private int mLastFirst = 0;
    private int mLastTop = 0;

    public PullToRefreshHelper(PtrClassicFrameLayout ptrFrame, OnDownUpListener listener) {
        mPtrFrame = ptrFrame;
        mListener = listener;
        // The search runs once here, so a list added to the content later is never seen; null
        // leaves only pull-down refresh.
        mListView = findList(ptrFrame.getContentView());
        iniView();
    }

    private void iniView() {
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With a list, pull-down is allowed only when the list can't scroll further up,
                // that is when it sits at its top; otherwise the library's default check on the
                // content view decides.
                if (mListView != null) {
                    return !mListView.canScrollVertically(-1);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mListener != null) mListener.onDown();
            }
        });

        if (mListView == null) return;

        // The footer is built only for a ListView, because addFooterView belongs to ListView; for
        // other lists mFooterTv stays null and updateFooter does nothing.
        if (mListView instanceof ListView) {
            // 外面再包一层，隐藏时只隐藏文字，底部高度为 0
            LinearLayout footer = new LinearLayout(mPtrFrame.getContext());
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterTv = new TextView(mPtrFrame.getContext());
            // 12dp in pixels, for example 18px at density 1.5.
            int pad = (int) (12 * mPtrFrame.getResources().getDisplayMetrics().density);
            mFooterTv.setPadding(0, pad, 0, pad);
            mFooterTv.setGravity(Gravity.CENTER);
            mFooterTv.setTextColor(Color.parseColor("#999999"));
            mFooterTv.setTextSize(14);
            mFooterTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            footer.addView(mFooterTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ListView) mListView).addFooterView(footer, null, false);
            updateFooter();
        }

        // 调用方会自己 setOnScrollListener，所以这里用 ViewTreeObserver 监听滑动和重新布局
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                checkEnd();
            }
        };
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkEnd();
            }
        };
        // If the list is already attached, the listeners are added now, since the attach callback
        // won't fire for an attach that already happened; later attaches re-add them and detaches
        // remove them.
        if (mListView.getWindowToken() != null) {
            mListView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        mListView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        });
    }

    private AbsListView findList(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView list = findList(group.getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /**
     * 列表滑动后，最后一项已显示就加载更多
     */
    private void checkEnd() {
        // The first visible position and its top offset are compared with the previous call so
        // that layout passes which don't move the list never load; for example 3/-20 followed
        // again by 3/-20 returns early.
        int first = mListView.getFirstVisiblePosition();
        View child = mListView.getChildAt(0);
        int top = child == null ? 0 : child.getTop();
        boolean moved = first != mLastFirst || top != mLastTop;
        mLastFirst = first;
        mLastTop = top;
        if (!moved || mListView.getChildCount() == 0) return;
        int count = mListView.getCount();
        // On a ListView the count includes the footer row, so with 20 items plus footer the count
        // is 21 and loading starts once position 20 is visible.
        if (count > 0 && mListView.getLastVisiblePosition() >= count - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        // Ignored when there is no more data, a load is already running or a pull-down refresh is
        // in progress, so this path never starts onUp during onDown.
        if (!mMore || mLoading || mPtrFrame.isRefreshing()) return;
        mLoading = true;
        updateFooter();
        if (mListener != null) mListener.onUp();
    }

    private void updateFooter() {
        if (mFooterTv == null) return;
        // The text priority is loading first, then more, then no more.
        mFooterTv.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
        if (mLoading) {
            mFooterTv.setText("正在加载...");
        } else if (mMore) {
            mFooterTv.setText("加载更多");
        } else {
            mFooterTv.setText("没有更多了");
        }
    }

    /**
     * 是否还有更多可加载
     */
    public void setMore(boolean more) {
        mMore = more;
        updateFooter();
    }

    /**
     * 是否显示底部的加载更多
     */
    public void showMore(boolean show) {
        mShowMore = show;
        updateFooter();
    }

    /**
     * 结束下拉刷新和加载更多
     */
    public void refreshComplete() {
        // The loading flag is cleared first so the next arrival at the end can call onUp again;
        // the frame is only told to finish while it is refreshing.
        mLoading = false;
        if (mPtrFrame.isRefreshing()) mPtrFrame.refreshComplete();
        updateFooter();
    }

    /**
     * 自动下拉刷新，会回调 onDown
     */
    public void autoRefresh() {
        mPtrFrame.autoRefresh();
    }
}
