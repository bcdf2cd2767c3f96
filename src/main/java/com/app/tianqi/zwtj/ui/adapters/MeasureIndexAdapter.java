/*
 * Shows a list of banner images, one per entry, each sized to the window width less 70dp with a
 * 10:3 shape. getView ignores the row the list offers and keeps its own map from position to row.
 * Each position is inflated once, and the same View is returned for it afterwards. setCount swaps
 * in a new list and context and asks the list to redraw, and the cached rows are rebound to the
 * new entries.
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
import com.app.tianqi.zwtj.models.MeasureIndexEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class MeasureIndexAdapter extends BaseAdapter {
    private Context mContext;
    private List<MeasureIndexEntry.ContentBean.ListBean> mList;
    /**
     * Caches the row built for each position. It is never cleared, so those views stay for the
     * adapter's lifetime.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MeasureIndexAdapter(Context context,
                               List<MeasureIndexEntry.ContentBean.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setCount(Context context, List<MeasureIndexEntry.ContentBean.ListBean> list) {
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
     * Holds the image view found at inflation and is stored as the row's tag, so later calls skip
     * findViewById.
     */
    class ViewHolder {
        public ImageView eight_imageView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertViews;
        ViewHolder mViewHolder ;
        // The cache, not convertView, decides whether to inflate, and a position seen before
        // always gets its earlier row back.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            // 拿到我们自定义的布局
            convertViews = LayoutInflater.from(mContext).inflate(R.layout.adapter_eight_plate_layout, null);
            // 配置组件
            mViewHolder.eight_imageView = (ImageView) convertViews.findViewById(R.id.eight_imageView);
            // 放入集合
            lmap.put(position, convertViews);
            // 打标签
            convertViews.setTag(mViewHolder);
        } else {
            convertViews = lmap.get(position);
            // 拿出标签
            mViewHolder = (ViewHolder) convertViews.getTag();
        }
        // Width is the window width minus 70dp, and height is 3/10 of that. If 70dp is 210px on a
        // 1080px window, the image is 870 by 261px, with a 10dp gap below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,70),
                (DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,70))*3/10);
        params.bottomMargin= DipUtil.dip2px(mContext,10);
        mViewHolder.eight_imageView.setLayoutParams(params);
        // Clearing the drawable when there is no image keeps a cached row from showing a picture
        // from an earlier list.
        if (mList.get(position).getImg() != null) {
            ImageLoadUtil.loadImg(mContext, mList.get(position).getImg(), mViewHolder.eight_imageView);
        } else {
            mViewHolder.eight_imageView.setImageDrawable(null);
        }
        return convertViews;
    }

}
