/*
 * Draws a radar chart whose axis count comes from the names array. setCount stores the names, the
 * values on a 0..4 scale and an optional raw label per axis. onDraw draws four grid rings, the
 * axis lines, the filled value polygon and the texts, with polygon building each shape into one
 * shared Path.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：每个轴一个名称，值 0 到 MAX_VALUE（4 层网格），名称下方显示原始文字（如 "75%"）
 */
public class PolygonView extends View {

    private static final float MAX_VALUE = 4f;
    private static final int LEVELS = 4;

    private List<String> mRaws = new ArrayList<>();
    private List<Float> mValues = new ArrayList<>();
    private String[] mNames = new String[0];

    private Paint mLinePaint;
    private Paint mAreaPaint;
    private Paint mAreaLinePaint;
    private Paint mTextPaint;
    private Path mPath = new Path();

    public PolygonView(Context context) {
        super(context);
        iniData();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniData();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniData();
    }

    private void iniData() {
        float density = getResources().getDisplayMetrics().density;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#cccccc"));
        mLinePaint.setStrokeWidth(density);

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(Color.parseColor("#80f1850d"));

        mAreaLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaLinePaint.setStyle(Paint.Style.STROKE);
        mAreaLinePaint.setColor(Color.parseColor("#f1850d"));
        mAreaLinePaint.setStrokeWidth(2 * density);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param raws   每个轴显示的原始文字
     * @param values 每个轴的值，0 到 4
     * @param names  轴名称，轴的数量
     */
    public void setCount(List<String> raws, List<Float> values, String[] names) {
        // The given lists themselves are kept, not copied here; null becomes an empty list or
        // array.
        mRaws = raws == null ? new ArrayList<String>() : raws;
        mValues = values == null ? new ArrayList<Float>() : values;
        mNames = names == null ? new String[0] : names;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mNames.length;
        // Fewer than three names draws nothing, since a polygon needs at least three axes.
        if (count < 3) return;
        float textH = mTextPaint.getFontSpacing();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 留出两行文字的位置
        float radius = Math.min(getWidth() - 4 * textH, getHeight() - 5 * textH) / 2f;
        // A view too small for the text margins draws nothing.
        if (radius <= 0) return;

        // 网格和轴
        for (int level = 1; level <= LEVELS; level++) {
            // Rings at 1/4, 2/4, 3/4 and 4/4 of the radius.
            polygon(cx, cy, radius * level / LEVELS, count, null);
            canvas.drawPath(mPath, mLinePaint);
        }
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            canvas.drawLine(cx, cy, (float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)), mLinePaint);
        }

        // 数值区域
        polygon(cx, cy, radius, count, mValues);
        canvas.drawPath(mPath, mAreaPaint);
        canvas.drawPath(mPath, mAreaLinePaint);

        // 名称和原始文字
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            // Names sit one text height beyond the end of their axis, centred on that point, with
            // the raw text one line below.
            float tx = (float) (cx + (radius + textH) * Math.cos(angle));
            float ty = (float) (cy + (radius + textH) * Math.sin(angle));
            canvas.drawText(mNames[i], tx, ty, mTextPaint);
            if (i < mRaws.size() && mRaws.get(i) != null) {
                canvas.drawText(mRaws.get(i), tx, ty + textH, mTextPaint);
            }
        }
    }

    /**
     * 第一个轴在正上方，顺时针
     */
    private double angle(int i, int count) {
        // Screen y points down, so growing angles go clockwise; five axes sit at -90, -18, 54, 126
        // and 198 degrees.
        return Math.toRadians(-90 + 360d * i / count);
    }

    /**
     * values 为 null 时画正多边形，否则按每个轴的值画
     */
    private void polygon(float cx, float cy, float radius, int count, List<Float> values) {
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (values != null) {
                // A missing or null value counts as 0 and puts that point on the centre; a value
                // of 3 lands at 3/4 of the radius, and anything above 4 or below 0 is clamped.
                float v = i < values.size() && values.get(i) != null ? values.get(i) : 0f;
                r = radius * Math.max(0f, Math.min(v, MAX_VALUE)) / MAX_VALUE;
            }
            double angle = angle(i, count);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        mPath.close();
    }
}
