/*
 * Binds status tabs: each entry's name shows as a tab label, and an entry flagged by isOnclick is
 * drawn as selected, with a highlight background and a scale animation. Views are cached per
 * position in a map and the convertView argument is ignored. Tab and label widths are recomputed
 * on every bind as a quarter of the window width minus fixed margins.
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
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class HomeStatusAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndexPageEntry.ContentBean.ZhuangkuangBean> mList;

    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Holds the last animation loaded for a selected row; each selected bind loads a fresh one
     * into this shared field.
     */
    private Animation animation = null;

    public HomeStatusAdapter(Context context,List<IndexPageEntry.ContentBean.ZhuangkuangBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Swaps the context and list and asks the host to rebind every visible row; cached views are
     * reused by position.
     */
    public void setCount(Context context,List<IndexPageEntry.ContentBean.ZhuangkuangBean> list) {
        this.mContext = context;
        this.mList = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        final ViewHolder mViewHolder;

        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_status_layout, null);

            mViewHolder.status_line = (LinearLayout) v.findViewById(R.id.status_line);
            mViewHolder.status_text = (TextView) v.findViewById(R.id.status_text);

            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }

        mViewHolder.status_text.setText(mList.get(position).getName());

        // Tab width is a quarter of the window width minus 40 dp and 24 dp. If getWindowWidth
        // returns 1080 and dip2px gives 120 and 72, the width is (1080 - 120 - 72) / 4 = 222 px.
        // The tab is 42 dp high with 5 dp side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,40)-DipUtil.dip2px(mContext,24))/4, DipUtil.dip2px(mContext, 42));
        params.leftMargin = DipUtil.dip2px(mContext, 5);
        params.rightMargin = DipUtil.dip2px(mContext, 5);
        mViewHolder.status_line.setLayoutParams(params);

        // The label subtracts 50 dp instead of 40, so it is narrower than its tab. With dip2px(50)
        // = 150, the same example gives (1080 - 150 - 72) / 4 = 214 px after integer division.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                (DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,50)-DipUtil.dip2px(mContext,24))/4, DipUtil.dip2px(mContext, 37));
        mViewHolder.status_text.setLayoutParams(params2);

        // Selected tab: the label drops its border and turns white, and the container takes the
        // highlight background.
        if(mList.get(position).isOnclick()){
            mViewHolder.status_text.setBackgroundResource(0);
            mViewHolder.status_text.setTextColor(mContext.getResources().getColor(R.color.white));
            // Any animation already on the container is cleared before the new scale animation is
            // attached.
            mViewHolder.status_line.clearAnimation();
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
            mViewHolder.status_line.setBackgroundResource(R.drawable.home_tab_sel);
            mViewHolder.status_line.setAnimation(animation);
        }else{
            mViewHolder.status_text.setBackgroundResource(R.drawable.home_bg2_border);
            mViewHolder.status_line.setBackgroundResource(0);
            mViewHolder.status_text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        return v;
    }


    public class ViewHolder {
        public TextView status_text;
        public LinearLayout status_line;
    }
}
