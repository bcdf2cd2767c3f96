/*
 * Text view that sizes its font to its own height and then widens itself to fit the text. Each
 * text or size change runs reSetTextSize. It sets the font to the height minus offValue pixels,
 * refreshes the cached font metrics and posts a layout-width update. onDraw then paints the text
 * itself with those metrics in place of TextView's own drawing.
 */
package com.app.tianqi.zwtj.ui.widgets.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

/**
 * 自适应高度的文字
 */
public class FillTextView extends TextView {

	private Context mContext;
	private int mWidth = 0;

	private TextPaint mPaint;
	private Paint.FontMetrics mFontMetrics;

	/**
	 * Pixels taken off the view height to get the font size.
	 */
	int offValue = 5;

	public FillTextView(Context context) {
		super(context);
		mContext = context;
		iniData();
	}

	public FillTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iniData();
	}

	public FillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		iniData();
	}

	private void iniData() {

		mWidth = DipUtil.getWindowWidth(mContext);

		mPaint = getPaint();

		mFontMetrics = mPaint.getFontMetrics();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		reSetTextSize(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 重新设置字体的大小

		LogUtil.e("onSizeChanged---w:" + w + "---h:" + h + "---w:" + oldw
				+ "---h:" + oldh);
		if (h != oldh || w != oldw) {
			reSetTextSize(w, h);
		}
	}

	private void reSetTextSize(final int width, final int height) {
		final String txt = getText().toString();

		final float oneTxtSize = getTextSize();

		// Skipped before layout (zero width or height), for empty text, and when the current size
		// already equals the height.
		if (!TextUtils.isEmpty(txt) && width != 0 && height != 0
				&& !(oneTxtSize == height)) {

			final float textSize = height;

			// Example: a 60 px tall view gets 55 px text.
			mPaint.setTextSize(textSize - offValue);

			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - offValue);

			mFontMetrics = mPaint.getFontMetrics();

			// Posted so the width change runs after the current layout pass; the measured text
			// width plus 10 px becomes the new layout width.
			post(new Runnable() {
				@Override
				public void run() {
					// 重新调整宽度
					ViewGroup.LayoutParams params = getLayoutParams();
					params.width = (int) mPaint.measureText(txt) + 10;
					setLayoutParams(params);
				}
			});

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		mPaint.setColor(getCurrentTextColor());
		// The baseline sits at |ascent| - |top| + |ascent|; with ascent -40 and top -45 it is 35
		// px down, drawn from x 0 on a single line.
		canvas.drawText(this.getText().toString(), 0,
				Math.abs(mFontMetrics.ascent) - Math.abs(mFontMetrics.top)
						+ Math.abs(mFontMetrics.ascent), mPaint);

	}

}
