/*
 * Lists price options as single-selection rows, each showing a price and a duration in whole days.
 * The row at mIndex is marked selected. setmIndex moves the selection and redraws, after which
 * getView sets the selected state on the content view of every visible row.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.LssStoreEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;

public class LampPriceAdapter extends BaseAdapter {
    private List<LssStoreEntry.ContentBean.CatBean> mList;
    private LayoutInflater inflater;
    private Context mContext;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * The selected position starts at 0, so the first row shows as selected before any call to
     * setmIndex.
     */
    private int mIndex = 0;


    public LampPriceAdapter(Context context, List<LssStoreEntry.ContentBean.CatBean> list) {
        mContext = context;
        mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setmIndex(int index) {
        // Skipping an unchanged index avoids redrawing every row for nothing.
        if (mIndex != index) {
            mIndex = index;

            notifyDataSetChanged();
        }

    }

    public int getmIndex() {
        return mIndex;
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
    public View getView(final int position, View view, ViewGroup parent) {

        final LssStoreEntry.ContentBean.CatBean bean = mList.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_lamp_up_price, null);
        }
        LinearLayout content_view = (LinearLayout) ViewHolderUtil.get(view, R.id.content_view);

        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);

        // Duration is divided by 60 and then by 24, so it is read as minutes and shown as
        // truncated whole days, e.g. 4320 gives 3 and 2000 gives 1. The price and the day count
        // are joined by a slash.
        tv_title.setText(StrUtil.nullToStr(bean.getPrice()) + "/" + StrUtil.nullToLong(bean.getDuration()) / 60 / 24 + "天");

        // Both branches are needed because rows are recycled: a reused view may still hold the
        // selected state of another position.
        if (mIndex == position) {
            content_view.setSelected(true);
        } else {
            content_view.setSelected(false);
        }

        return view;
    }


}
