/*
 * Text tab bar whose tabs come from one title string split on ",,", read from the layout tag at
 * construction or passed to IniTab, with at most one listener set through
 * setOnCusTabChangeListener.
 */
package com.app.tianqi.zwtj.ui.widgets;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 文字标签栏。标题用 ",," 隔开，由 IniTab 传入；布局里可用 android:tag 写同样格式的标题。
 * 切换时监听器里 getSelectIndex() 已经是新的位置。
 */
public class CustomTablayout extends TabLayout {

    private OnTabSelectedListener mListener;

    public CustomTablayout(Context context) {
        this(context, null);
    }

    public CustomTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局里的 android:tag 作为默认标题
        if (getTag() instanceof CharSequence) {
            IniTab(getTag().toString());
        }
    }

    /**
     * 设置标题，例如 "按粉丝,,按等级,,新晋"，选中第一个
     */
    public void IniTab(String titles) {
        removeAllTabs();
        if (titles == null) return;
        // split drops trailing empty items, so "a,,b,," gives two tabs, while "" gives one tab
        // with empty text.
        String[] items = titles.split(",,");
        for (String item : items) {
            addTab(newTab().setText(item));
        }
    }

    public int getSelectIndex() {
        // No selection (-1) is reported as 0, even when there are no tabs at all.
        return getSelectedTabPosition() < 0 ? 0 : getSelectedTabPosition();
    }

    /**
     * 选中第 index 个，位置变化时通知监听器
     */
    public void setSelect(int index) {
        Tab tab = getTabAt(index);
        if (tab != null) tab.select();
    }

    public void setOnCusTabChangeListener(OnTabSelectedListener listener) {
        // Removing the old listener first keeps just one registered through this method; passing
        // null only removes it.
        if (mListener != null) removeOnTabSelectedListener(mListener);
        mListener = listener;
        if (listener != null) addOnTabSelectedListener(listener);
    }
}
