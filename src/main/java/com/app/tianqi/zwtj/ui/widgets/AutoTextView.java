/*
 * Single-line TextView that scrolls its text as an endless marquee without the user focusing it;
 * every constructor runs iniView to set up the marquee, and isFocused reporting true keeps it
 * running.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行自动横向滚动的文字（跑马灯），不需要获得焦点
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
        iniView();
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }

    private void iniView() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit; the selected state is what starts the scrolling.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里一直当作有焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
