/*
 * Feeds one page of a paged grid of incense items. The full list is shared by all pages, and
 * mIndex with mPargerSize picks the slice this adapter shows. getCount, getItem, getItemId and
 * getView all offset each position by mIndex * mPargerSize into the full list. Rows use the
 * recycled convertView with a ViewHolder. Image sizes are set once at inflation, while the
 * content, lit state and click listener are rebound on every call. A click reports the item's
 * index in the full list to an AppIncenseListener.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.IncenseEntry;

import java.util.List;

public class IncenseGridViewAdpter extends BaseAdapter {
    private Context context;
    private List<IncenseEntry> lists;
    /**
     * Items per page. Together with the zero-based page number mIndex, it puts the slice start at
     * mIndex * mPargerSize.
     */
    private int mPargerSize;
    private int mIndex;
    private AppIncenseListener mAppIncenseListener;


    public IncenseGridViewAdpter(Context context, List<IncenseEntry> lists, int mIndex, int mPargerSize, AppIncenseListener appIncenseListener) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
        this.mAppIncenseListener = appIncenseListener;
    }

    /**
     * Replaces the full list; the page index and page size stay as given to the constructor.
     */
    public void setCount(Context context, List<IncenseEntry> list) {
        this.context = context;
        this.lists = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns a full page when more items lie beyond this page, otherwise the remainder. With
        // 10 items and a page size of 8, page 0 returns 8 and page 1 returns 10 - 8 = 2.
        return lists.size() > ((mIndex + 1) * mPargerSize) ? mPargerSize : (lists.size() - mIndex * mPargerSize);
    }

    @Override
    public IncenseEntry getItem(int position) {
        // Position is relative to the page, so the list index is shifted by the page start.
        return lists.get(mIndex * mPargerSize + position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex * mPargerSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_view, null);
            holder.anim_head_image = (ImageView) convertView.findViewById(R.id.anim_head_image);
            // The cast requires anim_head_image's parent in item_view to be a RelativeLayout. This
            // image is sized to twice the dp30 dimension and centred.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.anim_head_image.getLayoutParams();
            relativeParams.height = (int) context.getResources().getDimension(R.dimen.dp30) + (int) context.getResources().getDimension(R.dimen.dp30);
            relativeParams.width = (int) context.getResources().getDimension(R.dimen.dp30) + (int) context.getResources().getDimension(R.dimen.dp30);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.anim_head_image.setLayoutParams(relativeParams);

            // The item image gets dp20 plus dp25, so it is smaller than the animation layer and
            // larger than the avatar.
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            RelativeLayout.LayoutParams item_imageParams = (RelativeLayout.LayoutParams) holder.item_image.getLayoutParams();
            item_imageParams.height = (int) context.getResources().getDimension(R.dimen.dp20) + (int) context.getResources().getDimension(R.dimen.dp25);
            item_imageParams.width = (int) context.getResources().getDimension(R.dimen.dp20) + (int) context.getResources().getDimension(R.dimen.dp25);
            item_imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.item_image.setLayoutParams(item_imageParams);

            // The avatar gets dp20 plus dp15 and is centred as well.
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.head_image.getLayoutParams();
            imageParams.height = (int) context.getResources().getDimension(R.dimen.dp20) + (int) context.getResources().getDimension(R.dimen.dp15);
            imageParams.width = (int) context.getResources().getDimension(R.dimen.dp20) + (int) context.getResources().getDimension(R.dimen.dp15);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.head_image.setLayoutParams(imageParams);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Index in the full list, used both for binding and for the click callback.
        final int pos = position + mIndex * mPargerSize;
        holder.item_image.setImageResource(lists.get(pos).getImageId());
        // A null isaid is shown the same as an item that has not been lit.
        if (lists.get(pos).getIsaid() != null) {
            if (lists.get(pos).getIsaid().equals("1")) {       //点过了
                holder.item_image.setVisibility(View.GONE);
                // getDrawable is cast to AnimationDrawable, so anim_seat_fire must be an animation
                // drawable. start runs the fire animation on every bind of a lit item.
                holder.anim_head_image.setImageResource(R.drawable.anim_seat_fire);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.anim_head_image.getDrawable();
                animationDrawable.start();
            } else {
                holder.item_image.setVisibility(View.VISIBLE);
                // Clearing the animation image keeps a recycled view from showing a previous
                // item's fire.
                holder.anim_head_image.setImageResource(0);
            }
        } else {
            holder.item_image.setVisibility(View.VISIBLE);
            holder.anim_head_image.setImageResource(0);
        }

        if (lists.get(pos).getHeadicon() != null && !lists.get(pos).getHeadicon().equals("")) {
            ImageLoadUtil.loadCircleImg(context, lists.get(pos).getHeadicon(), holder.head_image);
        } else {
            // Cleared when there is no avatar URL, so a recycled view does not keep an earlier
            // item's avatar.
            holder.head_image.setImageResource(0);
        }

        // A new listener is set on each bind so that the captured pos matches the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mAppIncenseListener != null) {
                    mAppIncenseListener.onIncenseOnclick(pos);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public ImageView item_image;
        public ImageView head_image;
        public ImageView anim_head_image;
    }

    /**
     * Callback for a tap on a grid cell. The position is the index in the full list, not within
     * the page.
     */
    public interface AppIncenseListener {
        void onIncenseOnclick(int position);
    }
}
