/*
 * Shows shop images, one per entry, from a per-position cache of rows instead of the row the list
 * passes in. Each call sizes the image from the window width and reloads it from the entry's
 * shop_img value. setCount swaps the list and context and triggers a redraw, and each cached row
 * is reused for its position.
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
import com.app.tianqi.zwtj.models.MeritVo;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class MeritBoxAdapter extends BaseAdapter {
    private Context mContext;
    private List<MeritVo.ContentBean> mList;
    /**
     * Position-to-row cache. It is never cleared, so each position shown keeps its row for the
     * adapter's lifetime.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MeritBoxAdapter(Context context, List<MeritVo.ContentBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setCount(Context context, List<MeritVo.ContentBean> list) {
        this.mList = list;
        this.mContext = context;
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

    class ViewHolder {
        public ImageView merit_image;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertViews;
        // A holder is made on every call, but on a cache hit it is replaced by the one stored in
        // the row's tag.
        ViewHolder mViewHolder = new ViewHolder();
        if (lmap.get(position) == null) {
            // 拿到我们自定义的布局
            convertViews = LayoutInflater.from(mContext).inflate(R.layout.adapter_merit_box_layout, null);
            // 配置组件
            mViewHolder.merit_image = (ImageView) convertViews.findViewById(R.id.merit_image);
            lmap.put(position, convertViews);
            // 打标签
            convertViews.setTag(mViewHolder);
        } else {
            convertViews = lmap.get(position);
            // 拿出标签
            mViewHolder = (ViewHolder) convertViews.getTag();
        }
        // The cast requires the image's parent in adapter_merit_box_layout to be a LinearLayout.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mViewHolder.merit_image.getLayoutParams();
        // Width is half of the window width less 104dp, with a 276:110 shape. The halving happens
        // before the multiply: if 104dp is 312px on a 1080px window, width is (1080-312)/2 = 384
        // and height is 384*110/276 = 153.
        params.width=(DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,100+4))/2;
        params.height=(DipUtil.getWindowWidth(mContext)-DipUtil.dip2px(mContext,100+4))/2*110/276;
        mViewHolder.merit_image.setLayoutParams(params);
        ImageLoadUtil.loadImg(mContext, mList.get(position).getShop_img(), mViewHolder.merit_image);

        return convertViews;
    }

}
