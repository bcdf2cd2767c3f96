/*
 * Shows a list of CommonEntry names as equally sized cells, each text view inside an outer
 * LinearLayout whose size is reset on every bind. Entries whose type is "1" are drawn as the
 * selected cell, with white text, a highlighted outer background and a scale animation. All other
 * entries get a bordered text background and grey text.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.custom.CommonEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class BzZeriDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommonEntry> mList;
    /**
     * Holds the animation loaded for the most recent selected cell; each selected bind loads a new
     * one, so rows never share one instance.
     */
    private Animation animation = null;

    public BzZeriDetailAdapter(Context mContext, List<CommonEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are rebound completely below, so inflation is needed only when none is
        // offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_status_layout, null);
        }
        TextView status_text = ViewHolderUtil.get(convertView, R.id.status_text);
        LinearLayout status_line = ViewHolderUtil.get(convertView, R.id.status_line);
        status_text.setText(mList.get(position).getName());
        // The width is a quarter of the window width less 40 dp: a 1080 px window with 40 dp worth
        // 120 px gives (1080 - 120) / 4 = 240 px. The outer height is 42 dp against the text's 37
        // dp, with 5 dp margins on each side.
        LinearLayout.LayoutParams lp_wrapWrap1 = new LinearLayout.LayoutParams((DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 40)) / 4, DipUtil.dip2px(mContext, 42));
        lp_wrapWrap1.leftMargin = DipUtil.dip2px(mContext, 5);
        lp_wrapWrap1.rightMargin = DipUtil.dip2px(mContext, 5);
        status_line.setLayoutParams(lp_wrapWrap1);
        LinearLayout.LayoutParams lp_wrapWrap = new LinearLayout.LayoutParams((DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 40)) / 4, DipUtil.dip2px(mContext, 37));
        status_text.setLayoutParams(lp_wrapWrap);
        // Compared as a string, so only exactly "1" marks a cell as selected.
        if (StrUtil.nullToStr(mList.get(position).getType()).equals("1")) {
            status_text.setBackgroundResource(0);
            status_text.setTextColor(mContext.getResources().getColor(R.color.white));
            // Cleared first so that a recycled cell drops an animation from an earlier bind before
            // the new one is attached.
            status_line.clearAnimation();
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
            status_line.setBackgroundResource(R.drawable.home_tab_sel);
            status_line.setAnimation(animation);
        } else {
            // Setting 0 removes the outer highlight, so a recycled cell that was selected before
            // loses it.
            status_text.setBackgroundResource(R.drawable.home_bg2_border);
            status_line.setBackgroundResource(0);
            status_text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        return convertView;
    }


}
