/*
 * Shows one wide image per EightPlateEntry list item. A row view is inflated once per position and
 * cached in lmap, and later calls reuse it whatever convertView is. Each bind resizes the image
 * and reloads it, and setCount swaps context and list and refreshes.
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
import com.app.tianqi.zwtj.models.EightPlateEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class EightPlateAdapter extends BaseAdapter {
    private Context mContext;
    private List<EightPlateEntry.ContentBean.ListBean> mList;
    /**
     * Never cleared, so cached views stay tied to their positions after setCount.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public EightPlateAdapter(Context context, List<EightPlateEntry.ContentBean.ListBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public void setCount(Context context, List<EightPlateEntry.ContentBean.ListBean> mList) {
        this.mContext = context;
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mViewHolder;
        // Position-keyed: the view made for position 2 is returned for position 2 from then on.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_eight_plate_layout, null);
            mViewHolder.eight_imageView = (ImageView) view.findViewById(R.id.eight_imageView);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The width is the window width less 70 dp and the height is 3/10 of that, in integer
        // math: a 1080 px window with 70 dp worth 210 px gives 870 by 261 px.
        LinearLayout.LayoutParams mImage = new LinearLayout.LayoutParams(DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 70),
                (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 70)) * 3 / 10);
        // The 10 dp bottom margin spaces each image from the next row.
        mImage.bottomMargin = DipUtil.dip2px(mContext, 10);
        mViewHolder.eight_imageView.setLayoutParams(mImage);
        // A null image skips loading, so the view keeps the last image it showed for this
        // position, or none.
        if (null != mList.get(position).getImg()) {
            ImageLoadUtil.loadImg(mContext, mList.get(position).getImg(), mViewHolder.eight_imageView);
        }
        return view;
    }

    class ViewHolder {
        public ImageView eight_imageView;
    }
}
