/*
 * Lays out adapter items side by side in a horizontally scrolling row. A data change sets
 * mDataChanged, and the next measure or layout rebuilds every child from the adapter. onLayout
 * then works out the largest offset mMaxX, and positionChildren places the children from the
 * shared offset mCurrentX. Drags change mCurrentX directly, while flings and scrollTo run a
 * Scroller that a per-frame runnable reads; a tap is matched to the child under it and reported
 * through performItemClick.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：每一项按自身宽度从左到右排列，可拖动、惯性滑动，点击回调 OnItemClickListener。
 * 项数不多时使用（每次数据变化会重新取全部项）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean mDataChanged = true;
    /**
     * 当前横向滚动距离，0 ~ mMaxX
     */
    private int mCurrentX = 0;
    /**
     * Content width plus padding minus view width, never below 0; children of 100, 150 and 200px
     * with 10px padding on each side in a 300px view give 170.
     */
    private int mMaxX = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter from marking this view dirty after it is replaced.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mDataObserver);
        // A new adapter starts scrolled to the left edge.
        mCurrentX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 平滑滚动到横向位置 x（像素）
     */
    public void scrollTo(int x) {
        // Stopping the current fling makes the new scroll start from the offset on screen. The
        // target is not clamped here but in positionChildren on each frame, so asking for 400 with
        // mMaxX 170 stops the row at 170.
        mScroller.forceFinished(true);
        mScroller.startScroll(mCurrentX, 0, x - mCurrentX, 0);
        startScrollAnim();
    }

    private void startScrollAnim() {
        // Removing the pending runnable first keeps at most one frame callback queued.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * 每帧按 mScroller 移动，直到滚动结束
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the scroll is over, which ends the frame
            // loop.
            if (mScroller.computeScrollOffset()) {
                mCurrentX = mScroller.getCurrX();
                positionChildren();
                invalidate();
                if (!mScroller.isFinished()) postOnAnimation(this);
            }
        }
    };

    /**
     * 数据变化后重新取全部项
     */
    private void fillChildren() {
        if (!mDataChanged) return;
        mDataChanged = false;
        removeAllViewsInLayout();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No convertView is passed, so every item view is created anew on each rebuild.
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params take their own width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout pass.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int innerHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is used exactly; WRAP_CONTENT, MATCH_PARENT and 0 all
            // let the child take its natural width.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // A fixed height wins; otherwise children fill the inner height when this view's
            // height is exact, or take their natural height.
            if (params.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width is the spec's size whatever its mode, so the row never sizes itself to its
        // content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A data change that arrived after the last measure is handled here by rebuilding and
        // measuring at the current bounds.
        if (mDataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        mMaxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (right - left));
        positionChildren();
    }

    private void positionChildren() {
        // Clamping here covers drags, flings and scrollTo alike.
        mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
        // Children are placed edge to edge from the left padding, shifted left by the scroll
        // offset.
        int x = getPaddingLeft() - mCurrentX;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first and the gesture detector sees every event; if either
        // handles it, this view keeps receiving the gesture.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Releases the hold on the parent that onScroll may have set.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling or scroll.
            mScroller.forceFinished(true);
            // Returning true on down makes dispatchTouchEvent claim the gesture, so the following
            // events keep coming here.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 横向拖动时不让外层（列表、下拉刷新）拦截
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which raises the offset and brings
            // later items into view.
            mCurrentX += (int) distanceX;
            positionChildren();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a finger moving right must lower the offset; the fling
            // stays within 0..mMaxX.
            mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            startScrollAnim();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Rect rect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Hit rects are in this view's coordinates after the scroll shift, and child i
                // matches adapter position i because children are added in adapter order.
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    if (mAdapter != null) performItemClick(child, i, mAdapter.getItemId(i));
                    break;
                }
            }
            return true;
        }
    };
}
