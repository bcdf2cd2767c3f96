package com.app.tianqi.zwtj.ui.widgets.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

public class SGongView extends View {
	private Context mContext;
	private int mWidth = 0;

	private TextPaint mPaint;
	private Paint.FontMetrics mFontMetrics;
	private Paint mLinePaint;

	public SGongView(Context context) {
		super(context);
		mContext = context;
		iniData();
	}

	public SGongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iniData();
	}

	public SGongView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		iniData();
	}

	private void iniData() {

		mWidth = DipUtil.getWindowWidth(mContext);

		mLinePaint = new Paint();
		mLinePaint.setColor(Color.RED);

		mPaint = new TextPaint();
		mPaint.setTextSize(200);
		mPaint.setColor(Color.parseColor("#000000"));

		// Metrics are read after the text size is set, so they describe the 200 px size.
		mFontMetrics = mPaint.getFontMetrics();
		LogUtil.e("###字体测量top    :" + mFontMetrics.top);
		LogUtil.e("###字体测量ascent :" + mFontMetrics.ascent);
		LogUtil.e("###字体测量bottom :" + mFontMetrics.bottom);
		LogUtil.e("###字体测量descent:" + mFontMetrics.descent);
		LogUtil.e("###字体测量leading:" + mFontMetrics.leading);

		Rect rect = new Rect();
		// Only the first character is measured, since the range is 0 to 1.
		mPaint.getTextBounds("测试", 0, 1, rect);
		LogUtil.e("$$$字体测量top    :" + rect.top);
		LogUtil.e("$$$字体测量bottom :" + rect.bottom);
		LogUtil.e("$$$字体测量left   :" + rect.left);
		LogUtil.e("$$$字体测量right  :" + rect.right);
		LogUtil.e("$$$字体测量width  :" + rect.width());
		LogUtil.e("$$$字体测量height :" + rect.height());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 上线为top==ascent则差值为0
		// 下线为descent小为正常
		canvas.drawLine(
				0,
				Math.abs(mFontMetrics.top) - Math.abs(mFontMetrics.ascent),
				200,
				Math.abs(mFontMetrics.top) - Math.abs(mFontMetrics.ascent),
				mLinePaint);

		// 使用StaticLayout控制文字显示
		StaticLayout layout = new StaticLayout("测试", mPaint, 100,
				Layout.Alignment.ALIGN_NORMAL, 0,
				Math.abs(mFontMetrics.ascent) + Math.abs(mFontMetrics.descent),
				true);
		// The layout is 100 px wide, narrower than the 200 px text size, and is drawn at the
		// canvas origin. A spacing multiplier of 0 with |ascent| + |descent| added makes each line
		// exactly that tall.
		layout.draw(canvas);

	}

}
