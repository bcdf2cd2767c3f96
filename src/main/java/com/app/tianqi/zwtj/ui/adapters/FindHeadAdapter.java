/*
 * Binds each entry of the list to a row holding one image. The image is sized to the window width
 * minus a 24 dp margin, kept at a 702:300 aspect, and loaded from the entry's image URL. setCount
 * swaps in a new context and list and asks the attached view to redraw.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.FindIndexEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.List;

public class FindHeadAdapter extends BaseAdapter {
    private List<FindIndexEntry.ContentBean.ShopBean> mList;
    private Context mContext;

    public FindHeadAdapter(Context mContext, List<FindIndexEntry.ContentBean.ShopBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Replaces both the context and the list, then notifies observers so the view re-reads
     * getCount and rebinds every visible row.
     */
    public void setCount(Context mContext, List<FindIndexEntry.ContentBean.ShopBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A null view means nothing can be recycled: inflate the row and store a holder in its
        // tag. Otherwise reuse the holder from the tag and skip the findViewById lookup.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_find_head_layout, null);
            mViewHolder.topImageView = view
                    .findViewById(R.id.topImageView);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The cast requires the image's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewHolder.topImageView.getLayoutParams();
        lp.width = DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 24);
        // If the window is 1080 px and the 24 dp margin comes to 72 px, the width is 1008 and the
        // height is 1008 * 300 / 702 = 430 after integer division.
        lp.height = (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 24)) * 300 / 702;
        lp.gravity=Gravity.CENTER;
        mViewHolder.topImageView.setLayoutParams(lp);
        ImageLoadUtil.loadImg(mContext, mList.get(position).getImg_url(), mViewHolder.topImageView);
        return view;
    }

    public class ViewHolder {
        public ImageView topImageView;

    }
}
