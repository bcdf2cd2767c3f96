/*
 * Adapts a list of ActiveEntry.ContentBean into rows with a banner image and a status badge, with
 * the banner's height scaled to the window width. setCount swaps in a new list and refreshes the
 * list, and getView builds a row for each position or reuses it.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.ActiveEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class ActiveListAdapter extends BaseAdapter {
    /**
     * Holds one inflated row for each position for the adapter's lifetime, so getView ignores
     * convertView and a position always gets back the same view, even after setCount swaps the
     * list.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    Context mContext;
    List<ActiveEntry.ContentBean> mList;

    public ActiveListAdapter(Context context, List<ActiveEntry.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setCount(Context context, List<ActiveEntry.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The first request for a position inflates and caches a row, with its holder in the tag;
        // later requests reuse that row and bind it again below.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_active_list_layout, null);
            mViewHolder.active_image = (ImageView) convertView.findViewById(R.id.active_image);
            mViewHolder.active_status = (ImageView) convertView.findViewById(R.id.active_status);
            lmap.put(position, convertView);
            convertView.setTag(mViewHolder);
        } else {
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Banner height keeps a 1125:480 width-to-height ratio; a 1080-pixel window gives
        // 1080*480/1125 = 460 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DipUtil.getWindowWidth(mContext) * 480 / 1125);
        mViewHolder.active_image.setLayoutParams(params);
        if (mList.get(position).getActive_img() != null) {
            ImageLoadUtil.loadImg(mContext, mList.get(position).getActive_img(), mViewHolder.active_image);
        } else {
            // Clearing the image keeps a cached row from showing a banner loaded for an earlier
            // item.
            mViewHolder.active_image.setImageDrawable(null);
        }
        // Status "1" to "3" each pick a badge. Any other status shows no badge.
        if (mList.get(position).getStatus().equals("1")) {
            mViewHolder.active_status.setImageResource(R.drawable.sign_1);
        } else if (mList.get(position).getStatus().equals("2")) {
            mViewHolder.active_status.setImageResource(R.drawable.sign_2);
        } else if (mList.get(position).getStatus().equals("3")) {
            mViewHolder.active_status.setImageResource(R.drawable.sign_3);
        } else {
            mViewHolder.active_status.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView active_image;
        public ImageView active_status;
    }
}
