/*
 * Draws a row of five-pointed stars, the first ones up to a count filled orange and the rest grey.
 * setmLikeCount sets both numbers and asks for a new measure and draw. onMeasure sizes the view
 * from an 18dp star plus quarter-star gaps, and onDraw fits the same layout into whatever size it
 * was given, rebuilding one shared Path for each star.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级显示：共 mMax 颗五角星，前 mCount 颗为实心
 */
public class CustonRatingbar extends View {

    private int mMax = 5;
    private int mCount = 0;

    private Paint mFillPaint;
    private Paint mEmptyPaint;
    private Path mPath = new Path();

    public CustonRatingbar(Context context) {
        super(context);
        iniData();
    }

    public CustonRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniData();
    }

    public CustonRatingbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniData();
    }

    private void iniData() {
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.parseColor("#f1850d"));
        mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEmptyPaint.setStyle(Paint.Style.FILL);
        mEmptyPaint.setColor(Color.parseColor("#dddddd"));
    }

    /**
     * @param max   星星总数
     * @param count 实心星星数
     */
    public void setmLikeCount(int max, int count) {
        mMax = max;
        // Count is clamped to 0..max, so (5, 7) shows 5 filled and (5, -3) none; a negative max
        // also gives 0.
        mCount = Math.max(0, Math.min(count, max));
        // Needed as well as invalidate because the measured width depends on mMax.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认每颗星 18dp 高，宽度按星数算
        int starSize = (int) (18 * getResources().getDisplayMetrics().density);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int star = height - getPaddingTop() - getPaddingBottom();
        // Integer maths: with density 2 the star is 36px and the gap 36 / 4 = 9, so 5 stars need
        // 36 * 5 + 9 * 4 = 216px plus padding.
        int width = resolveSize(star * mMax + star / 4 * Math.max(0, mMax - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMax <= 0) return;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // 星的大小取高度，放不下时按宽度缩小；星间距为星大小的 1/4
        float size = Math.min(height, width / (mMax + (mMax - 1) / 4f));
        float gap = size / 4;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < mMax; i++) {
            float cx = getPaddingLeft() + size / 2 + i * (size + gap);
            starPath(cx, cy, size / 2);
            canvas.drawPath(mPath, i < mCount ? mFillPaint : mEmptyPaint);
        }
    }

    private void starPath(float cx, float cy, float r) {
        mPath.reset();
        float inner = r * 0.4f;
        // Ten vertices 36 degrees apart alternate between the outer radius (even i) and 0.4 of it,
        // starting at -90 degrees so the first point faces straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        mPath.close();
    }
}
