/*
 * Shows three labelled circles that light up one by one. setmIndex marks every circle up to an
 * index as lit and restarts a 500ms animator that feeds mProgress. onDraw fades in and grows only
 * the last lit circle with that progress while earlier ones stay full, and iniView cancels the
 * animator and clears them all.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 撞钟进度：“福”“禄”“寿”三个圆，每撞一次点亮一个（setmIndex），新点亮的渐显；iniView 全部熄灭
 */
public class DangAnimView extends View {

    private static final String[] TEXTS = {"福", "禄", "寿"};

    /**
     * 已点亮的最后一个下标，-1 为都未点亮
     */
    private int mIndex = -1;
    /**
     * 最后一个点亮的渐显进度 0~1
     */
    private float mProgress = 1f;
    private ValueAnimator mAnimator;

    private Paint mOffPaint;
    private Paint mOnPaint;
    private Paint mTextPaint;

    public DangAnimView(Context context) {
        super(context);
        iniData();
    }

    public DangAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniData();
    }

    public DangAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniData();
    }

    private void iniData() {
        mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOffPaint.setColor(Color.parseColor("#80999999"));
        mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOnPaint.setColor(Color.parseColor("#e8a317"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * 点亮第 index 个（0~2），之前的保持点亮
     */
    public void setmIndex(int index) {
        // Only the upper end is capped, so 5 becomes 2; values below -1 light nothing.
        mIndex = Math.min(index, TEXTS.length - 1);
        // Cancelling the running animator keeps it from writing an old progress into mProgress.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 重置为都未点亮
     */
    public void iniView() {
        if (mAnimator != null) mAnimator.cancel();
        mIndex = -1;
        mProgress = 1f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed width the view asks for the full screen width, and its height defaults
        // to a quarter of that width.
        int width = resolveSize(getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
        int height = resolveSize(width / 4, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = TEXTS.length;
        float cellW = getWidth() / (float) count;
        // Each circle sits in its own third of the width, and a radius of at most 0.4 of that cell
        // keeps neighbouring circles apart.
        float radius = Math.min(cellW, getHeight()) * 0.4f;
        float cy = getHeight() / 2f;
        mTextPaint.setTextSize(radius);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically: with ascent -30 and descent 8 the baseline is cy + 11.
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            float cx = cellW * i + cellW / 2;
            canvas.drawCircle(cx, cy, radius, mOffPaint);
            if (i <= mIndex) {
                float p = i == mIndex ? mProgress : 1f;
                // The lit circle is drawn over the grey one; at progress 0.5 it has alpha 127 and
                // 0.8 of the radius.
                mOnPaint.setAlpha((int) (255 * p));
                canvas.drawCircle(cx, cy, radius * (0.6f + 0.4f * p), mOnPaint);
            }
            canvas.drawText(TEXTS[i], cx, baseline, mTextPaint);
        }
    }
}
