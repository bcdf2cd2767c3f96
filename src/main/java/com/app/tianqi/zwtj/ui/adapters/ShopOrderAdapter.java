/*
 * Shows shop orders as list rows. Each bind fills in the order number, status, shop name,
 * description, pay time and item count, computes a total from count and unit price, then loads the
 * product image. The isGF flag chooses between a label that includes the item count and a bare
 * total label, and the order type decides how the total is written. setmData replaces the list and
 * redraws it, while setGF only stores the flag.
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
import com.app.tianqi.zwtj.models.ShopOrderEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {

    private List<ShopOrderEntry.ContentBean.ListBean> mData;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, rows leave the item count out of the total label. It is read on every bind.
     */
    private boolean isGF = false;


    public ShopOrderAdapter(List<ShopOrderEntry.ContentBean.ListBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public List<ShopOrderEntry.ContentBean.ListBean> getmData() {
        return mData;
    }

    /**
     * Swaps the backing list and asks the list view to redraw every row.
     */
    public void setmData(List<ShopOrderEntry.ContentBean.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public boolean isGF() {
        return isGF;
    }

    /**
     * Stores the flag without a redraw, so rows already on screen keep their old label until they
     * are bound again.
     */
    public void setGF(boolean GF) {
        isGF = GF;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ShopOrderEntry.ContentBean.ListBean bean = mData.get(position);

        // Inflates only when there is no recycled row. Every field below is set on each bind, so a
        // reused row shows this order's data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_shop_order, null);
        }


        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_status = ViewHolderUtil.get(convertView, R.id.tv_status);
        ImageView iv_header = ViewHolderUtil.get(convertView, R.id.iv_header);

        TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_content = ViewHolderUtil.get(convertView, R.id.tv_content);


        TextView tv_time = ViewHolderUtil.get(convertView, R.id.tv_time);
        TextView tv_count = ViewHolderUtil.get(convertView, R.id.tv_count);
        TextView tv_shop_count = ViewHolderUtil.get(convertView, R.id.tv_order_count);
        TextView tv_price = ViewHolderUtil.get(convertView, R.id.tv_price);


        // Shown as the total when the calculation below throws.
        String price = "0";

        // The total label either stands alone or is preceded by the item count, for example a
        // count of 3 appears as part of the label text.
        if(isGF) {
            tv_shop_count.setText("合计：");
        } else {
            tv_shop_count.setText("共计" + bean.getCount() +"件商品    合计：");
        }


        try {
            // The total is count times unit price, rounded to two decimals with trailing zeros
            // dropped. For example, a count of 3 at price "9.99" gives 29.97, shown as 29.97.
            // If anything throws, price stays 0.
            price = BigDecimal.valueOf(StrUtil.nullToLong(bean.getCount()) * StrUtil.nullToDouble(bean.getPrice()))
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        tv_title.setText("订单号：" + bean.getOrder_num());
        tv_status.setText(bean.getStatus());
        tv_name.setText("" + bean.getShop_name());
        tv_content.setText("" + bean.getDesc());
        tv_time.setText("" + bean.getPay_time());
        // The count is printed as the getter returns it, after an X.
        tv_count.setText("X" + bean.getCount());


        // Type "4" writes the total followed by a fixed unit word. Every other type writes it
        // after the ￥ sign.
        if (StrUtil.nullToStr(bean.getType()).equals("4"))
            tv_price.setText(price + "天玉");
        else
            tv_price.setText("￥" + price);


        // The product image is loaded again on every bind, so a recycled row gets this order's
        // picture.
        ImageLoadUtil.loadImg(context, bean.getShop_img(), iv_header);


        return convertView;

    }

}
