/*
 * Shows a bitmap under a centred square frame, lets the user pan it with one or more fingers and
 * pinch to zoom, then writes the framed part to a JPEG. mMatrix maps bitmap pixels to view
 * coordinates and is the state shared by touch, drawing and clip; iniMatrix rebuilds it lazily
 * whenever mMatrixReady is false, which a new image or a size change sets. Both the pinch and the
 * pan paths end with checkBounds, so the image keeps covering the frame. Call setImagepath first;
 * clip does nothing until there is a bitmap and a laid-out frame.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：图片可双指缩放、单指拖动，中间为正方形裁剪框，框外变暗。
 * 图片始终盖满裁剪框。clip(path) 把框内的图片存为 jpg。
 */
public class ClipImageLayout extends FrameLayout {

    /**
     * 最大放大倍数（相对盖满裁剪框的缩放）
     */
    private static final float MAX_SCALE = 4f;

    private Bitmap mBitmap;
    private Matrix mMatrix = new Matrix();
    /**
     * False means mMatrix and mMinScale are stale; onDraw and clip rebuild them before use, and
     * onTouchEvent ignores touches until then.
     */
    private boolean mMatrixReady = false;
    /**
     * 盖满裁剪框的最小缩放
     */
    private float mMinScale = 1f;

    /**
     * Square crop area in view pixels, set in onSizeChanged.
     */
    private RectF mFrame = new RectF();
    private int mHorizontalPadding;

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint mShadowPaint = new Paint();
    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    /**
     * Pointer count of the previous event; a change resets the drag anchor so adding or lifting a
     * finger does not make the image jump.
     */
    private int mLastPointerCount = 0;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mHorizontalPadding = (int) (20 * density);
        mShadowPaint.setColor(Color.parseColor("#aa000000"));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only the X scale is read, which equals Y because every scaling here is uniform
                // and nothing rotates.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // 限制在 mMinScale ~ mMinScale * MAX_SCALE
                if (scale * factor < mMinScale) factor = mMinScale / scale;
                if (scale * factor > mMinScale * MAX_SCALE) factor = mMinScale * MAX_SCALE / scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                invalidate();
                return true;
            }
        });
    }

    /**
     * 设置要裁剪的图片文件，按屏幕大小缩小采样
     */
    public void setImagepath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only the dimensions into options, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample while halving once more would still leave a side at least the
        // screen's longer side; example: 4000x3000 on a 1920 screen gives sample 2, decoding
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= screen || options.outHeight / (sample * 2) >= screen) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        mBitmap = BitmapFactory.decodeFile(path, options);
        // Makes the next draw or clip fit the matrix to the new bitmap.
        mMatrixReady = false;
        requestLayout();
        invalidate();
    }

    /**
     * 把裁剪框内的图片保存到 path（jpg）
     */
    public void clip(String path) {
        if (mBitmap == null || mFrame.width() <= 0) return;
        // Fits the matrix when no draw has happened yet, so clip works before first display.
        if (!mMatrixReady) iniMatrix();
        // The output side equals the frame side in view pixels, so the saved image has screen
        // resolution, not bitmap resolution.
        int size = (int) mFrame.width();
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // White fills wherever the bitmap does not reach.
        canvas.drawColor(Color.WHITE);
        // Shifting by the frame's top-left corner makes that corner the output origin, so drawing
        // with the same matrix copies exactly what lies in the frame.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The output bitmap is recycled after saving whether or not the write succeeded;
            // mBitmap is kept.
            out.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 正方形裁剪框，左右留边，上下居中
        float size = Math.min(w - 2 * mHorizontalPadding, h);
        mFrame.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
        // A new frame needs a new fit, so the user's zoom and pan are discarded on resize.
        mMatrixReady = false;
    }

    /**
     * 图片盖满裁剪框并居中
     */
    private void iniMatrix() {
        if (mBitmap == null || mFrame.width() <= 0) return;
        // The larger ratio makes both sides reach the frame; example: 2000x1500 into 960 gives
        // max(0.48, 0.64) = 0.64, so the height fits and the width overhangs.
        mMinScale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        // Centres the scaled bitmap on the frame centre, splitting any overhang equally between
        // both sides.
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * mMinScale / 2,
                mFrame.centerY() - mBitmap.getHeight() * mMinScale / 2);
        mMatrixReady = true;
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 移动图片，使裁剪框内不露出空白
     */
    private void checkBounds() {
        // Maps the bitmap's bounds into view space; each side that has moved inside the frame is
        // pulled back to the frame edge.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.left > mFrame.left) dx = mFrame.left - rect.left;
        if (rect.right < mFrame.right) dx = mFrame.right - rect.right;
        if (rect.top > mFrame.top) dy = mFrame.top - rect.top;
        if (rect.bottom < mFrame.bottom) dy = mFrame.bottom - rect.bottom;
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until there is an image and a fitted matrix.
        if (mBitmap == null || !mMatrixReady) return true;
        // The detector's onScale callback applies pinch scaling; the code below pans by the
        // centroid of all pointers of the same event.
        mScaleDetector.onTouchEvent(event);

        // 多指时用各手指的中点拖动
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // On a pointer count change the anchor moves to the new centroid, so that event moves
        // nothing.
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                checkBounds();
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting makes the first event of the next gesture set a fresh anchor.
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // The first draw after a new image or size fits the matrix.
            if (!mMatrixReady) iniMatrix();
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        // 框外变暗
        int w = getWidth();
        int h = getHeight();
        // Four non-overlapping rectangles darken above, below, left and right of the frame, then
        // the frame outline is stroked.
        canvas.drawRect(0, 0, w, mFrame.top, mShadowPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mShadowPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadowPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadowPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }
}
