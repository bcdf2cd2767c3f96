/*
 * Lists recharge packages, showing each package's coin amount, price, picture and badge. A tap on
 * a package goes to an AppsRechargeListener with the tapped position. getView builds rows through
 * a position-keyed map but empties that map at the start of each call, so each call inflates and
 * returns a new row. setCount swaps in a new list and context and asks the list to redraw.
 * setAppsRechargeListener must be called before any row is tapped.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.RechargeVo;

import java.util.HashMap;
import java.util.List;

public class RecharchAdapter extends BaseAdapter {
    private AppsRechargeListener mAppsRechargeListener;
    private Context mContext;
    private List<RechargeVo.ContentBean.CoinconfigBean> mList;
    /**
     * Position-to-row map. It holds at most one row at a time, because getView clears it first.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public RecharchAdapter(Context context, List<RechargeVo.ContentBean.CoinconfigBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setCount(Context context, List<RechargeVo.ContentBean.CoinconfigBean> list) {
        this.mList = list;
        this.mContext = context;
        this.notifyDataSetChanged();
    }

    // 购买天谕听我号
    public void setAppsRechargeListener(AppsRechargeListener mAppsRechargeListener) {
        this.mAppsRechargeListener = mAppsRechargeListener;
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
        public ImageView recharge_image;
        public RelativeLayout recharge_rela;
        public ImageView double_image;
        public TextView tianyu_num;
        public TextView price;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // After the clear, the lookup below always misses, so every call takes the inflate branch
        // and the convertView passed in is not reused.
        lmap.clear();
        View convertViews;
        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            // 拿到我们自定义的布局
            convertViews = LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge_layout, null);
            // 配置组件
            mViewHolder.recharge_rela = (RelativeLayout) convertViews.findViewById(R.id.recharge_rela);
            mViewHolder.double_image = (ImageView) convertViews.findViewById(R.id.double_image);
            mViewHolder.tianyu_num = (TextView) convertViews.findViewById(R.id.tianyu_num);
            mViewHolder.recharge_image = (ImageView) convertViews.findViewById(R.id.recharge_image);
            mViewHolder.price = (TextView) convertViews.findViewById(R.id.price);
            lmap.put(position, convertViews);
            // 打标签
            convertViews.setTag(mViewHolder);
        } else {
            convertViews = lmap.get(position);
            // 拿出标签
            mViewHolder = (ViewHolder) convertViews.getTag();
        }

        mViewHolder.tianyu_num.setText(mList.get(position).getCoin());
        mViewHolder.price.setText(mList.get(position).getMoney());
        ImageLoadUtil.loadImg(mContext, mList.get(position).getImg_url(), mViewHolder.recharge_image);
        // is_pay 1 hides the badge and 2 shows it. Any other value leaves the badge as the freshly
        // inflated layout set it.
        if (mList.get(position).getIs_pay() == 1) {
            mViewHolder.double_image.setVisibility(View.GONE);
        } else if (mList.get(position).getIs_pay() == 2) {
            mViewHolder.double_image.setVisibility(View.VISIBLE);
        }
        // A listener is attached on every call and captures this call's position, so a tap reports
        // the index of the entry the row was bound to.
        mViewHolder.recharge_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows were drawn
                // still gets taps. With none set, the call throws a NullPointerException.
                mAppsRechargeListener.onBuyOnclck(position);
            }
        });

        return convertViews;
    }

    /**
     * Callback for a tap on a package row. The argument is the row's index in the list given to
     * the adapter.
     */
    public interface AppsRechargeListener {
        void onBuyOnclck(int position);
    }

}
