/*
 * Lays out its children as menu items spaced evenly on a ring inside a square, starting at
 * mStartAngle and going clockwise, and lets a finger drag rotate the ring.
 * setMenuItemIconsAndTexts builds the children; onMeasure fixes the square size, radius and
 * padding that onLayout and onDraw then read. Dragging changes mStartAngle and requests layout, so
 * rotation is a re-layout at new angles. An optional ScrollView is told not to intercept while a
 * touch that started inside the circle is in progress.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 圆形菜单：菜单项（图标+文字）均匀排在一个圆上，第一个在正上方，顺时针排列。
 * 手指在圆内拖动可以旋转菜单；点击菜单项回调 itemClick(view, 位置)。
 * 放在ScrollView里时，通过 setmScrollView 让拖动不被ScrollView拦截。
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * 菜单项边长占直径的比例
     */
    private static final float ITEM_RATIO = 1 / 5f;
    /**
     * 菜单项到边缘的距离占直径的比例
     */
    private static final float PADDING_RATIO = 1 / 24f;

    /**
     * Half the measured side, set in onMeasure; it is also the centre coordinate on both axes.
     */
    private int mRadius;
    private float mPadding;
    /**
     * 第一个菜单项的角度，-90 为正上方
     */
    private double mStartAngle = -90;

    private Drawable mCenterDrawable;
    private ScrollView mScrollView;
    private OnMenuItemClickListener mListener;

    /**
     * Down point and previous move point of the current gesture, in this view's coordinates.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging = false;
    /**
     * Distance a finger must move from the down point before a drag starts, so a tap on an item
     * stays a click.
     */
    private int mTouchSlop;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setmScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * 圆心处的背景图
     */
    public void setCenterCircle(int resId) {
        // Drawn only in onDraw, so invalidate is enough; no sizes change.
        mCenterDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * 菜单项到边缘的距离（像素）
     */
    public float getPadding() {
        return mPadding;
    }

    /**
     * 设置菜单项，图标和文字按下标一一对应，数量取较多的一个
     */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        removeAllViews();
        // Example: 6 icons and 4 texts give 6 items, the last two without labels; a null array
        // counts as 0 entries.
        int count = Math.max(icons == null ? 0 : icons.length, texts == null ? 0 : texts.length);
        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);

            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (icons != null && i < icons.length) iv.setImageResource(icons[i]);
            // The icon takes weight 1 of the item's height and the label only what it wraps, so
            // the icon fills what the label leaves.
            item.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

            String text = texts != null && i < texts.length ? texts[i] : null;
            if (!TextUtils.isEmpty(text)) {
                TextView tv = new TextView(getContext());
                tv.setText(text);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                item.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // pos captures the index at creation; rotation changes only angles, not child order,
            // so the index keeps naming the same item.
            final int pos = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.itemClick(v, pos);
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // With both dimensions exact the smaller wins; otherwise the width is used unless
        // unspecified, then the height. Example: exactly 1080 by 800 gives an 800-pixel square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            size = Math.min(width, height);
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = width;
        } else {
            size = height;
        }
        // A zero or negative size falls back to the screen width.
        if (size <= 0) size = getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(size, size);

        // Example for size 960: radius 480, padding 40, and each item 192 pixels square.
        mRadius = size / 2;
        mPadding = size * PADDING_RATIO;
        int itemSize = (int) (size * ITEM_RATIO);
        int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        // Recomputed from the measured width with the same ratio as onMeasure, so it matches the
        // size the children were measured to.
        int itemSize = (int) (getMeasuredWidth() * ITEM_RATIO);
        // 菜单项中心所在圆的半径
        float ringRadius = mRadius - mPadding - itemSize / 2f;
        double angle = mStartAngle;
        // With 4 items starting at −90 the angles are −90, 0, 90, 180 — top, right, bottom, left;
        // screen y grows downward, so increasing angle runs clockwise.
        double step = 360d / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // For the first item at −90 degrees, cos is 0 and sin is −1, so with the numbers above
            // its centre is (480, 136), straight above the centre.
            int cx = (int) Math.round(mRadius + ringRadius * Math.cos(Math.toRadians(angle)));
            int cy = (int) Math.round(mRadius + ringRadius * Math.sin(Math.toRadians(angle)));
            child.layout(cx - itemSize / 2, cy - itemSize / 2, cx - itemSize / 2 + itemSize, cy - itemSize / 2 + itemSize);
            angle += step;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterDrawable != null && mRadius > 0) {
            // 圆心图占直径的一半
            int half = mRadius / 2;
            // Example: radius 480 gives a 480-pixel square spanning 240 to 720 on both axes.
            mCenterDrawable.setBounds(mRadius - half, mRadius - half, mRadius + half, mRadius + half);
            mCenterDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting only once a drag has begun lets taps reach the item views as clicks, then
        // takes the gesture away from the children.
        return onDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onDrag(ev);
        // Consuming every event keeps move events coming here when the down landed on empty space
        // between items.
        return true;
    }

    /**
     * 处理拖动旋转，返回是否正在拖动
     */
    private boolean onDrag(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                // 圆内的触摸由菜单处理，ScrollView不再拦截
                if (mScrollView != null && Math.hypot(x - mRadius, y - mRadius) <= mRadius) {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // atan2 angles lie in −180..180, so crossing the left side jumps by about 360;
                    // example: last 170, now −175 gives −345, corrected to +15.
                    double diff = getAngle(x, y) - getAngle(mLastX, mLastY);
                    // 跨过 ±180 度时取较小的转角
                    if (diff > 180) diff -= 360;
                    if (diff < -180) diff += 360;
                    // The remainder keeps the start angle within −360..360 after many turns; Java
                    // keeps the sign of a negative value.
                    mStartAngle = (mStartAngle + diff) % 360;
                    requestLayout();
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands interception back to the ScrollView when the gesture ends, whether or not
                // it was disallowed.
                if (mScrollView != null) mScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return mDragging;
    }

    /**
     * 触摸点相对圆心的角度（度）
     */
    private double getAngle(float x, float y) {
        // Screen y grows downward, so a point to the right gives 0 and a point below gives 90.
        return Math.toDegrees(Math.atan2(y - mRadius, x - mRadius));
    }
}
