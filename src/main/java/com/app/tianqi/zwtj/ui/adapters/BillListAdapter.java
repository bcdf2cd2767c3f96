/*
 * Binds order records to bill rows: description, time, amount, a currency icon, a marker for rows
 * of type "-1" and a top view shown only above the first row. Rows are recycled through
 * convertView and bound again in full each time.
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
import com.app.tianqi.zwtj.models.OrderlistEntry;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class BillListAdapter extends BaseAdapter {
    private List<OrderlistEntry.ContentBean.OrderlistBean> mData = null;
    private LayoutInflater inflater;

    public BillListAdapter(List<OrderlistEntry.ContentBean.OrderlistBean> mData, Context context) {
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
        // Every row reports id 0; rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_bill_list, null);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView order_j = ViewHolderUtil.get(convertView, R.id.order_j);
        View top = ViewHolderUtil.get(convertView, R.id.view_top);
        TextView time = ViewHolderUtil.get(convertView, R.id.tv_time);
        TextView pay = ViewHolderUtil.get(convertView, R.id.tv_pay);
        ImageView yuanfen = ViewHolderUtil.get(convertView, R.id.iv_yuanfen);
        name.setText(mData.get(position).getContent());
        time.setText(mData.get(position).getTime());
        // Currency "3" shows money and "1" shows order_coin; any other value, unknown ones
        // included, shows order_longyu.
        if (mData.get(position).getCurrency().equals("3")) {
            yuanfen.setImageResource(R.drawable.money);
        } else if (mData.get(position).getCurrency().equals("1")) {
            yuanfen.setImageResource(R.drawable.order_coin);
        } else {
            yuanfen.setImageResource(R.drawable.order_longyu);
        }
        pay.setText(mData.get(position).getValue());
        // Both states are set because a recycled row may still carry the previous row's
        // visibility.
        if (mData.get(position).getType().equals("-1")) {
            order_j.setVisibility(View.VISIBLE);
        } else {
            order_j.setVisibility(View.GONE);
        }
        // Only position 0 shows the top view, so it appears once, above the first row.
        if (position == 0) {
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
        return convertView;
    }
}
