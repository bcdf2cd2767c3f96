/*
 * Lays out category entries two to a row, so list row n shows the entries at indexes 2n and 2n+1.
 * getCount rounds the entry count up to whole rows. getView sizes both icons from the window width
 * captured in the constructor, loads their images and tags each half with its entry index. The
 * shared click listener from the constructor can read that tag to learn which entry was tapped.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.CeSuanListEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class MeasureCateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CeSuanListEntry.ContentBean.ListBean> mData = null;
    private View.OnClickListener mListener;
    private Context mContext;
    /**
     * Window width in pixels, read once in the constructor and used for every icon size.
     */
    private int mWidth = 0;

    public MeasureCateAdapter(List<CeSuanListEntry.ContentBean.ListBean> mData, Context context,
                              View.OnClickListener listener) {
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        this.mListener = listener;
        mContext = context;
        mWidth = DipUtil.getWindowWidth(context);
    }

    /**
     * Rounds up to whole rows: 6 entries give 3 rows, and 5 entries also give 3 rows with the last
     * row's right half empty.
     */
    public int getCount() {
        return mData.size() % 2 == 0 ? mData.size() / 2 : (mData.size() + 1) / 2;
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_measure_cate, null);
        }
        View ls = ViewHolderUtil.get(convertView, R.id.ls1);
        ImageView ivLeft = ViewHolderUtil.get(convertView, R.id.iv_left);
        ImageView ivRight = ViewHolderUtil.get(convertView, R.id.iv_right);
        LinearLayout llyLeft = ViewHolderUtil.get(convertView, R.id.lly_left);
        LinearLayout llyRight = ViewHolderUtil.get(convertView, R.id.lly_right);
        // The left half always has an entry, because getCount never makes a row whose first index
        // is past the end.
        CeSuanListEntry.ContentBean.ListBean bean = mData.get(position * 2);
        // The tag holds the entry index, not the row index, so row 2 tags its halves 4 and 5.
        llyLeft.setTag(position * 2);
        llyLeft.setOnClickListener(mListener);
        ImageLoadUtil.loadImg(mContext, bean.getIcon(), ivLeft);

        // The two icons share the width left after 34dp of padding and keep a 342:230 shape. If
        // 34dp is 102px on a 1080px window, each icon is (1080-102)/2 = 489 wide and 489*230/342 =
        // 328 high.
        ivLeft.getLayoutParams().width = (mWidth - DipUtil.dip2px(mContext, 34)) / 2;
        ivLeft.getLayoutParams().height = ivLeft.getLayoutParams().width * 230 / 342;

        ivRight.getLayoutParams().width = ivLeft.getLayoutParams().width;
        ivRight.getLayoutParams().height = ivLeft.getLayoutParams().height;

        // The ls1 view shows only on the first row.
        if (position == 0) {
            ls.setVisibility(View.VISIBLE);
        } else {
            ls.setVisibility(View.GONE);
        }
        // With an odd entry count the last row has no partner: for 5 entries, row 2 checks 5 >= 5
        // and hides the right icon.
        if (position * 2 + 1 >= mData.size()) {
            ivRight.setVisibility(View.GONE);
        } else {
            CeSuanListEntry.ContentBean.ListBean bean1 = mData.get(position * 2 + 1);
            ivRight.setVisibility(View.VISIBLE);
            llyRight.setTag(position * 2 + 1);
            llyRight.setOnClickListener(mListener);
            ImageLoadUtil.loadImg(mContext, bean1.getIcon(), ivRight);
        }
        return convertView;
    }


}
