/*
 * Renders a sectioned list of DraGonEntry rows, where each entry's type picks one of three title
 * images or one of three content layouts. getItemViewType returns that type, so the list view
 * hands getView only recycled views of the same type, which lets title rows skip rebinding. Each
 * of the three content kinds gets its own click listener from the constructor and sets a tag on
 * the row: the position for the first kind and the entry's cattype for the other two. setCount
 * replaces the data and context and refreshes.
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
import com.app.tianqi.zwtj.models.DraGonEntry;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;

public class DraGonAdapter extends BaseAdapter {
    private Context mContext;
    private List<DraGonEntry> mData;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Odd values mark title rows and even values mark content rows; values 1 to 6 form three
     * title-and-content pairs.
     */
    public final static int TITLE_FIRST = 1;
    public final static int LIST_ONE = 2;
    public final static int TITLE_SECOND = 3;
    public final static int LIST_SECOND = 4;
    public final static int TITLE_THEIR = 5;
    public final static int LIST_THEIR = 6;
    /**
     * Set as the whole-row click listener on LIST_ONE rows; the next two serve LIST_SECOND and
     * LIST_THEIR.
     */
    public View.OnClickListener OneListOnclickListener;
    public View.OnClickListener TwoListOnclickListener;
    public View.OnClickListener ThreeListOnclickListener;

    public DraGonAdapter(Context context, List<DraGonEntry> data, View.OnClickListener mOneListOnclickListener, View.OnClickListener mTwoListOnclickListener, View.OnClickListener mThreeListOnclickListener) {
        this.mContext = context;
        this.mData = data;
        this.OneListOnclickListener = mOneListOnclickListener;
        this.TwoListOnclickListener = mTwoListOnclickListener;
        this.ThreeListOnclickListener = mThreeListOnclickListener;
    }

    public void setCount(Context context, List<DraGonEntry> mData) {
        this.mContext = context;
        this.mData = mData;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view needs each view type to lie from 0 up to this count minus one. Types 1 to
        // 6 fit, and the larger count only reserves more recycle pools.
        return 50;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned unchanged, so a type below 0 or of 50 or more breaks the list view's recycling.
        return mData.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraGonEntry t = mData.get(position);
        // A recycled title view already carries its image, set once at inflation, because
        // recycling stays within one type.
        if (t.getType() == TITLE_FIRST) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dragon_text, null);
                ((ImageView) ViewHolderUtil.get(convertView, R.id.title_image)).setImageResource(R.drawable.temple_title1);
            }
        } else if (t.getType() == TITLE_SECOND) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dragon_text, null);
                ((ImageView) ViewHolderUtil.get(convertView, R.id.title_image)).setImageResource(R.drawable.temple_title2);
            }
        } else if (t.getType() == LIST_ONE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_prayerhall_layout, null);
            }
            // Child views are looked up on every bind because the row keeps no holder.
            ImageView prayer_hall_image = convertView.findViewById(R.id.prayer_hall_image);
            TextView num1 = convertView.findViewById(R.id.num1);
            TextView num2 = convertView.findViewById(R.id.num2);
            // The image and both counts come from getWorsBean, which must be non-null for this
            // type.
            ImageLoadUtil.loadImg(mContext, mData.get(position).getWorsBean().getImg_url(), prayer_hall_image);
            num1.setText(mData.get(position).getWorsBean().getNum());
            num2.setText(mData.get(position).getWorsBean().getAid());
            convertView.setOnClickListener(OneListOnclickListener);
            // The tag is the Integer position here, while the other two content kinds store
            // cattype strings.
            convertView.setTag(position);
        } else if (t.getType() == LIST_SECOND) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_practice_layout, null);
            }
            ImageView practice_image = convertView.findViewById(R.id.practice_image);
            TextView num = convertView.findViewById(R.id.num);
            // LIST_SECOND reads its image from getDisBean and LIST_THEIR reads it from
            // getTempleServeBean; each must be non-null for its type.
            ImageLoadUtil.loadImg(mContext, mData.get(position).getDisBean().getImg_url(), practice_image);
            // Cattype picks the caption placed around numcount. A cattype other than 6, 7, 8, 21
            // or 22 leaves num empty.
            if (mData.get(position).getCattype().equals("6")) {
                num.setText(CommonUtil.getHtmlFromStrs("今日累计点灯", "#ffffff", mData.get(position).getNumcount(), "#ffeb0d", "盏", "#ffffff"));
            } else if (mData.get(position).getCattype().equals("7")) {
                num.setText(CommonUtil.getHtmlFromStrs("累计共放生", "#ffffff", mData.get(position).getNumcount(), "#ffeb0d", "次", "#ffffff"));
            } else if (mData.get(position).getCattype().equals("8")) {
                num.setText(CommonUtil.getHtmlFromStrs("今日累计", "#ffffff", mData.get(position).getNumcount(), "#ffeb0d", "人念经", "#ffffff"));
            } else if (mData.get(position).getCattype().equals("21")) {
                num.setText(CommonUtil.getHtmlFromStrs("今日累计", "#ffffff", mData.get(position).getNumcount(), "#ffeb0d", "人撞钟", "#ffffff"));
            } else if (mData.get(position).getCattype().equals("22")) {
                num.setText(CommonUtil.getHtmlFromStrs("今日累计", "#ffffff", mData.get(position).getNumcount(), "#ffeb0d", "人念佛", "#ffffff"));
            } else {
                num.setText("");
            }
            convertView.setOnClickListener(TwoListOnclickListener);
            // The cattype tag is set after the listener but before any click, so the shared
            // listener can read it from the clicked view.
            convertView.setTag(mData.get(position).getCattype());
        } else if (t.getType() == TITLE_THEIR) {
            // Unlike the other two title kinds, this always inflates a new view and sets the third
            // title image, whether or not a view was recycled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dragon_text, null);
            ((ImageView) ViewHolderUtil.get(convertView, R.id.title_image)).setImageResource(R.drawable.temple_title3);
        } else if (t.getType() == LIST_THEIR) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_practice_layout, null);
            }
            ImageView practice_image = convertView.findViewById(R.id.practice_image);
            // The layout is shared with LIST_SECOND but only the image is bound, and recycled
            // views come only from other LIST_THEIR rows, so num is never set here.
            ImageLoadUtil.loadImg(mContext, mData.get(position).getTempleServeBean().getImg_url(), practice_image);
            convertView.setOnClickListener(ThreeListOnclickListener);
            convertView.setTag(mData.get(position).getCattype());
        }
        // A type outside 1 to 6 skips every branch and returns convertView unchanged, which is
        // null when nothing was recycled.
        return convertView;
    }
}
