/*
 * A ListView that always measures its full height, so all rows show and the list itself has
 * nothing to scroll.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView，高度为全部行的高度，放在ScrollView里使用
 */
public class ListViewCannotScroll extends ListView {

    public ListViewCannotScroll(Context context) {
        super(context);
    }

    public ListViewCannotScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCannotScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode; AT_MOST with it lets the list report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
