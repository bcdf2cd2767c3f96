/*
 * Supplies one row per string in the list, with num1 showing the row's zero-based position. Rows
 * are cached per position in a map instead of being reused through convertView. setCount replaces
 * the list and context and triggers a redraw.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;

import java.util.HashMap;
import java.util.List;

public class PrayerHallAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Position-to-row cache. It is never cleared, so the row built for a position is returned for
     * that position on every later call.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public PrayerHallAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setCount(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        this.notifyDataSetChanged();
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

    /**
     * Keeps both text views found at inflation, so cached rows skip findViewById.
     */
    public class ViewHolder {
        public TextView num1;
        public TextView num2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertViews;
        ViewHolder mViewHolder ;

        // A position's first call inflates the layout and tags the row with its holder. Later
        // calls take both from the map.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            // 拿到我们自定义的布局
            convertViews = LayoutInflater.from(mContext).inflate(R.layout.adapter_prayerhall_layout, null);
            // 配置组件
            mViewHolder.num1 = (TextView) convertViews.findViewById(R.id.num1);
            mViewHolder.num2 = (TextView) convertViews.findViewById(R.id.num2);
            // 放入集合
            lmap.put(position, convertViews);
            // 打标签
            convertViews.setTag(mViewHolder);
        } else {
            convertViews = lmap.get(position);
            // 拿出标签
            mViewHolder = (ViewHolder) convertViews.getTag();
        }

        // The text is the position itself, so the first row reads "0" and the fifth reads "4".
        mViewHolder.num1.setText(position + "");

        return convertViews;
    }

}
