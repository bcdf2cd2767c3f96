/*
 * Draws dashed guide lines across the view between points on its border. onSizeChanged places
 * twelve points around the edge. reSetPoint turns the point at mIndex and those four, eight and
 * six steps further on into four paths: a triangle plus a line to the point opposite mIndex.
 * setmIndex rebuilds the paths and redraws, and onDraw only strokes them.
 */
package com.app.tianqi.zwtj.ui.widgets.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.DipUtil;

/**
 * 竖宫引线
 */
public class ZGLineView extends View {

	private Context mContext;
	private int mWidth = 0;

	/**
	 * Must lie in 0 to 11 to index mPoints; the default 5 is the top-left corner.
	 */
	private int mIndex = 5;

	private Paint mLinePaint;
	private Point[] mPoints = null;

	private Path[] mPaths = new Path[4];

	public ZGLineView(Context context) {
		super(context);
		mContext = context;
		iniData();
	}

	public ZGLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iniData();
	}

	public ZGLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		iniData();
	}

	private void iniData() {
		mWidth = DipUtil.getWindowWidth(mContext);

		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.zg_line_blue));

		mLinePaint.setStrokeWidth(2);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		// Dashes of 15 px with 5 px gaps.
		mLinePaint.setPathEffect(new DashPathEffect(new float[] { 15, 5 }, 0));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer quarters, so a 401 px width gives 100 and the three-quarter point sits at 300.
		int oneLineWidth = w / 4;
		int oneLineHeight = h / 4;
		if (mPoints == null || !(w == oldw && h == oldh)) {
			// 边框上12个点的位置
			mPoints = new Point[12];

			Point p0 = new Point(oneLineWidth * 3, h);
			mPoints[0] = p0;
			Point p1 = new Point(oneLineWidth, h);
			mPoints[1] = p1;
			Point p2 = new Point(0, h);
			mPoints[2] = p2;
			Point p3 = new Point(0, oneLineHeight * 3);
			mPoints[3] = p3;
			Point p4 = new Point(0, oneLineHeight);
			mPoints[4] = p4;
			Point p5 = new Point(0, 0);
			mPoints[5] = p5;
			Point p6 = new Point(oneLineWidth, 0);
			mPoints[6] = p6;
			Point p7 = new Point(oneLineWidth * 3, 0);
			mPoints[7] = p7;
			Point p8 = new Point(w, 0);
			mPoints[8] = p8;
			Point p9 = new Point(w, oneLineHeight);
			mPoints[9] = p9;
			Point p10 = new Point(w, oneLineHeight * 3);
			mPoints[10] = p10;
			Point p11 = new Point(w, h);
			mPoints[11] = p11;
		}

		reSetPoint();
	}

	private void reSetPoint() {
		// 尚未测量尺寸时没有点位
		if (mPoints == null) {
			return;
		}
		Path p1 = new Path();
		Point p10 = mPoints[mIndex];
		// Example with mIndex 5 at (0, 0): the points are 9 at (w, h/4), 1 at (w/4, h) and 11 at
		// (w, h), so the fourth path is the full diagonal.
		Point p11 = mPoints[Math.abs(mIndex + 4) % 12];
		Point p12 = mPoints[Math.abs(mIndex + 8) % 12];
		Point p13 = mPoints[Math.abs(mIndex + 6) % 12];
		p1.moveTo(p10.x, p10.y);
		p1.lineTo(p11.x, p11.y);
		mPaths[0] = p1;

		Path p2 = new Path();
		p2.moveTo(p10.x, p10.y);
		p2.lineTo(p12.x, p12.y);
		mPaths[1] = p2;

		Path p3 = new Path();
		p3.moveTo(p11.x, p11.y);
		p3.lineTo(p12.x, p12.y);
		mPaths[2] = p3;

		Path p4 = new Path();
		p4.moveTo(p10.x, p10.y);
		p4.lineTo(p13.x, p13.y);
		mPaths[3] = p4;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// Paths stay null until the first onSizeChanged, because reSetPoint returns early while
		// there are no points.
		if (mPaths == null || mPaths[0] == null) {
			return;
		}
		for (int i = 0; i < mPaths.length; i++) {
			canvas.drawPath(mPaths[i], mLinePaint);
		}

	}

	public int getmIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
		reSetPoint();
		invalidate();
	}

}
