/*
 * Lists shop items in two row styles chosen by each bean's index_type. Type 2 uses the one-item
 * layout with a square image and an optional discount image; type 1 uses the two-item layout with
 * a circular image. Each row's shop_line forwards taps with the row position to the
 * AppsLuckShopListener set through setAppsLuckShopListener, and taps are dropped while none is
 * set. setCount swaps in a new list and context and redraws.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.ShopListEntry;

import java.util.HashMap;
import java.util.List;

public class LuckShopAdapter extends BaseAdapter {
    private List<ShopListEntry.ContentBean.ShoplistBean> mList;
    private Context mContext;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public static final int LIST_ONE = 1;
    public static final int LIST_TWO = 2;
    /**
     * May be null. It is read at click time, not bind time, so setting it later still reaches rows
     * already bound.
     */
    private AppsLuckShopListener mAppsLuckShopListener;

    public LuckShopAdapter(List<ShopListEntry.ContentBean.ShoplistBean> list, Context mContext) {
        this.mList = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the data and the context, then notifies so rows are rebound against the new list.
     */
    public void setCount(List<ShopListEntry.ContentBean.ShoplistBean> list, Context mContext) {
        this.mList = list;

        this.mContext = mContext;
        notifyDataSetChanged();
    }

    public void setAppsLuckShopListener(AppsLuckShopListener appsLuckShopListener) {
        this.mAppsLuckShopListener = appsLuckShopListener;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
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

        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();

            // index_type 2 inflates the one-item layout and also looks up the discount image,
            // which only that layout has. index_type 1 inflates the two-item layout without it.
            if (mList.get(position).getIndex_type() == 2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_list_one_layout, null);
                mViewHolder.shop_line = (LinearLayout) view.findViewById(R.id.shop_line);
                mViewHolder.imageview = (ImageView) view.findViewById(R.id.imageview);
                mViewHolder.shop_name = (TextView) view.findViewById(R.id.shop_name);
                mViewHolder.buy_num = (TextView) view.findViewById(R.id.buy_num);
                mViewHolder.desc = (TextView) view.findViewById(R.id.desc);
                mViewHolder.zhekou_imageView = (ImageView)view.findViewById(R.id.zhekou_imageView);

            } else if (mList.get(position).getIndex_type() == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_list_two_layout, null);
                mViewHolder.shop_line = (LinearLayout) view.findViewById(R.id.shop_line);
                mViewHolder.imageview = (ImageView) view.findViewById(R.id.imageview);
                mViewHolder.shop_name = (TextView) view.findViewById(R.id.shop_name);
                mViewHolder.buy_num = (TextView) view.findViewById(R.id.buy_num);
                mViewHolder.desc = (TextView) view.findViewById(R.id.desc);
            }
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();

        }
        mViewHolder.shop_name.setText(mList.get(position).getShop_name());
        // The sur_num value takes a fixed Chinese suffix, e.g. 30 shows as 30人购买.
        mViewHolder.buy_num.setText(mList.get(position).getSur_num() + "人购买");
        mViewHolder.desc.setText(mList.get(position).getDesc());
        // Type 1 rows get a circular image. Every other type gets the square image load and the
        // discount handling, which uses the zhekou_imageView found only for type 2.
        if(mList.get(position).getIndex_type() == 1){
            ImageLoadUtil.loadCircleImg(mContext, mList.get(position).getList_img(), mViewHolder.imageview);
        }else {
            ImageLoadUtil.loadImg(mContext, mList.get(position).getList_img(), mViewHolder.imageview);
            // is_active "1" hides the discount image, and "2" shows it with dis_img loaded into
            // it. Other values leave its visibility unchanged. getIs_active is compared without a
            // null guard and must be non-null.
            if(mList.get(position).getIs_active().equals("1")){
                mViewHolder.zhekou_imageView.setVisibility(View.GONE);
            }else if(mList.get(position).getIs_active().equals("2")){

                mViewHolder.zhekou_imageView.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImg(mContext, mList.get(position).getDis_img(), mViewHolder.zhekou_imageView);
            }
        }

        // A new listener is made on every bind and captures this call's final position, so a
        // recycled shop_line always reports the position it currently shows.
        mViewHolder.shop_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets rows be bound and tapped before any listener is set.
                if (mAppsLuckShopListener != null) {
                    mAppsLuckShopListener.onLuckClick(position);
                }
            }
        });
        return view;
    }


    /**
     * Child views of one row. zhekou_imageView stays null for type 1 rows.
     */
    class ViewHolder {
        public ImageView imageview;
        public TextView shop_name;
        public TextView buy_num;
        public TextView desc;
        public LinearLayout shop_line;
        public ImageView zhekou_imageView;

    }

    /**
     * Callback for row taps. It receives the adapter position of the tapped item, which the
     * receiver can pass to getItem.
     */
    public interface AppsLuckShopListener {
        void onLuckClick(int position);

    }

}
