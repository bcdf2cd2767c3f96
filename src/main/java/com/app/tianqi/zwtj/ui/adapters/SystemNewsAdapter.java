/*
 * Adapts the message list passed in to a ListView, one row per message showing its text and a dot
 * whose drawable depends on the read status. The list is held by reference, so changes made to it
 * by its owner appear after notifyDataSetChanged.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.MasterListEntry;

import java.util.List;

/**
 * 系统消息列表。未读（status "0"）显示主色圆点，已读显示灰色圆点。
 */
public class SystemNewsAdapter extends BaseAdapter {

    private List<MasterListEntry.ContentBean.MessagelistBean> mData;
    private LayoutInflater inflater;

    public SystemNewsAdapter(List<MasterListEntry.ContentBean.MessagelistBean> mData, Context context) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, as the rows carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates only otherwise; both child views
        // are looked up again on every call, with no holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_news, parent, false);
        }
        ImageView iv_tab = (ImageView) convertView.findViewById(R.id.iv_tab);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);

        MasterListEntry.ContentBean.MessagelistBean bean = mData.get(position);
        tv_content.setText(bean.getMessage());
        // Only the exact status "0" counts as unread; null or any other value gets the gray dot.
        if ("0".equals(bean.getStatus())) {
            iv_tab.setImageResource(R.drawable.circle_main);
        } else {
            iv_tab.setImageResource(R.drawable.circle_grayddd);
        }
        return convertView;
    }
}
