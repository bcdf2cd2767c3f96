/*
 * Binds a list of GodListEntry.ContentBean entries into a card layout. Each card shows a header
 * image, name, title, description, a status dot with its label, a level badge, and order and fan
 * counts. The card area is the window width minus 24 dp, at a 1125:450 aspect. Views are recycled
 * through convertView, and every child is looked up again on each bind.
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
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.GodListEntry;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class GodListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<GodListEntry.ContentBean> mData;
    /**
     * The 720 default is overwritten in the constructor by the measured width.
     */
    private int mWidth = 720;

    public GodListAdapter(List<GodListEntry.ContentBean> data, Context context) {
        this.mData = data;
        this.context = context;
        mWidth = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 24f);
        inflater = LayoutInflater.from(context);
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
        // Every row reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ImageView iv_header;
        ImageView iv_level;
        TextView tv_status;
        TextView tv_name;
        TextView tv_title;
        TextView tv_content;
        TextView tv_order;
        TextView tv_flower;
        View rly, view_status;
        GodListEntry.ContentBean bean;
        if (item == null) {
            item = inflater.inflate(R.layout.layout_item_service_list, null);
        }
        iv_header = ViewHolderUtil.get(item, R.id.iv_header);
        iv_level = ViewHolderUtil.get(item, R.id.iv_level);
        tv_status = ViewHolderUtil.get(item, R.id.tv_status);
        view_status = ViewHolderUtil.get(item, R.id.view_status);
        tv_name = ViewHolderUtil.get(item, R.id.tv_name);
        tv_title = ViewHolderUtil.get(item, R.id.tv_title);
        tv_content = ViewHolderUtil.get(item, R.id.tv_content);
        tv_order = ViewHolderUtil.get(item, R.id.tv_order);
        tv_flower = ViewHolderUtil.get(item, R.id.tv_flower);
        rly = ViewHolderUtil.get(item, R.id.rly1);
        bean = mData.get(position);
        ViewGroup.LayoutParams param = rly.getLayoutParams();
        param.width = mWidth;
        // With a 1008 px width, the height is 1008 * 450 / 1125 = 403 after integer division.
        param.height = mWidth * 450 / 1125;
        rly.setLayoutParams(param);
        ImageLoadUtil.loadImg(context, bean.getIcon(), iv_header);
        tv_name.setText(StrUtil.nullToStr(bean.getName()));
        tv_title.setText(StrUtil.nullToStr(bean.getTitle()));
        tv_content.setText(StrUtil.nullToStr(bean.getDesc()));
        // getStatus must be non-null. "1" shows 在线 with the online dot, "2" shows 忙碌 with
        // circle_main, and any other value shows 离线 with a gray dot. The selected state is set in
        // every branch, so a recycled view does not carry over the old state.
        if (bean.getStatus().equals("1")) {
            tv_status.setText("在线");
            view_status.setBackgroundResource(R.drawable.circle_online);
            view_status.setSelected(true);
        } else if (bean.getStatus().equals("2")) {
            view_status.setBackgroundResource(R.drawable.circle_main);
            tv_status.setText("忙碌");
            view_status.setSelected(false);

        } else {
            view_status.setBackgroundResource(R.drawable.circle_graybbb);
            tv_status.setText("离线");
            view_status.setSelected(true);

        }
        // The grade, converted by nullToInt, indexes Config.Common.Imgs directly, so it has to
        // fall within that array's bounds.
        iv_level.setImageResource(Config.Common.Imgs[StrUtil.nullToInt(bean.getGrade())]);
        // The order and fan counts go through CommonUtil.formatNumber and get the labels 接单数 and
        // 粉丝量 in front.
        tv_order.setText(StrUtil.nullToStr("接单数 " + CommonUtil.formatNumber(bean.getOrdernum())));
        tv_flower.setText(StrUtil.nullToStr("粉丝量 " + CommonUtil.formatNumber(bean.getFans())));
        return item;
    }

}
