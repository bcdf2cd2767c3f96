/*
 * Lists the items of a combined order with name, description, round image and price, and formats
 * every price by one currency type. The first getView for a position inflates a view, stores it in
 * lmap with a ViewHolder tag, and later calls reuse that view while ignoring convertView. Every
 * call rebinds all fields. setCount swaps context, list and currency type together and refreshes,
 * while setList swaps only the list.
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
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.ReComOrderEntry;

import java.util.HashMap;
import java.util.List;

public class CombinationOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReComOrderEntry.ContentBean.ShopinfoBean> mList;
    /**
     * A position-to-view cache. Entries are never removed, so it grows to the largest position
     * shown and keeps those views after the list is replaced.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Compared with "1" in getView, so it must not be null.
     */
    private String currency_type;

    public CombinationOrderAdapter(Context context, List<ReComOrderEntry.ContentBean.ShopinfoBean> mList, String currency_type) {
        this.mContext = context;
        this.mList = mList;
        this.currency_type = currency_type;
    }

    public void setCount(Context context, List<ReComOrderEntry.ContentBean.ShopinfoBean> mList, String currency_type) {
        this.mContext = context;
        this.mList = mList;
        this.currency_type = currency_type;
        // Views cached in lmap are still reused, but getView rebinds every field, so they show the
        // new list's data.
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<ReComOrderEntry.ContentBean.ShopinfoBean> getList() {
        return mList;
    }

    public void setList(List<ReComOrderEntry.ContentBean.ShopinfoBean> mList) {
        // Does not notify, so rows refresh only after notifyDataSetChanged or setCount is called.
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
        View view;
        ViewHolder mViewHolder;
        // Keyed by position, not by recycled view: position 3 always gets back the view first made
        // for position 3.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_combination_order_layout, null);
            mViewHolder.shop_name = (TextView) view.findViewById(R.id.shop_name);
            mViewHolder.shop_image = (ImageView) view.findViewById(R.id.shop_image);
            mViewHolder.shop_price = (TextView) view.findViewById(R.id.shop_price);
            mViewHolder.shop_content = (TextView) view.findViewById(R.id.shop_content);
            mViewHolder.tianyu_icon = (ImageView) view.findViewById(R.id.tianyu_icon);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.shop_name.setText(mList.get(position).getShop_name());
        mViewHolder.shop_content.setText(mList.get(position).getDesc());
        ImageLoadUtil.loadCircleImg(mContext,mList.get(position).getShop_img(),mViewHolder.shop_image);
        // Type "1" prefixes the price with the yuan sign and hides the icon; any other value shows
        // the icon beside the bare price.
        if (currency_type.equals("1")) {
            mViewHolder.tianyu_icon.setVisibility(View.GONE);
            mViewHolder.shop_price.setText("￥" + mList.get(position).getPrice());
        } else {
            mViewHolder.tianyu_icon.setVisibility(View.VISIBLE);
            mViewHolder.shop_price.setText(mList.get(position).getPrice());
        }
        return view;
    }

    /**
     * Keeps the child views found once at inflation, so that rebinding a cached view skips
     * findViewById.
     */
    class ViewHolder {
        public ImageView tianyu_icon;
        public ImageView shop_image;
        public TextView shop_name;
        public TextView shop_content;
        public TextView shop_price;
    }
}
