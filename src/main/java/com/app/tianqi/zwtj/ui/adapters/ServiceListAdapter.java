/*
 * Binds a list of service providers to rows showing an avatar, name, title, description, online
 * status, level badge, and formatted order and fan counts. The content width is computed once in
 * the constructor. getView reuses the row the list passes in, sets the rly1 block to a fixed shape
 * from that width, and fills every field from the entry at that position. Status codes "1" and "2"
 * choose the online and busy styles, and any other code shows offline.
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
import com.app.tianqi.zwtj.models.ServiceEntry;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceEntry.ContentBean.MarsterlistBean> mData;
    private Context context;
    /**
     * Window width less 24dp, in pixels. It is fixed at construction, so a later change in window
     * width is not picked up.
     */
    private int mWidth;

    public ServiceListAdapter(List<ServiceEntry.ContentBean.MarsterlistBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mWidth = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 24);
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_service_list, null);
        }
        ImageView iv_header = ((ImageView) ViewHolderUtil.get(convertView, R.id.iv_header));
        ImageView iv_level = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_level);
        TextView tv_status = (TextView) ViewHolderUtil.get(convertView, R.id.tv_status);
        View view_status = ViewHolderUtil.get(convertView, R.id.view_status);


        TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_content = (TextView) ViewHolderUtil.get(convertView, R.id.tv_content);
        TextView tv_order = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order);
        TextView tv_flower = (TextView) ViewHolderUtil.get(convertView, R.id.tv_flower);
        View rly = ViewHolderUtil.get(convertView, R.id.rly1);
        // rly1 keeps a 1125:450 shape at the full content width. If 24dp is 72px on a 1080px
        // window, mWidth is 1008 and the height is 1008*450/1125 = 403.
        ViewGroup.LayoutParams params = rly.getLayoutParams();
        params.width = mWidth;
        params.height = mWidth * 450 / 1125;
        rly.setLayoutParams(params);

        final ServiceEntry.ContentBean.MarsterlistBean bean = mData.get(position);

        // The avatar is loaded from the entry's icon value into the reused header view on each
        // bind.
        ImageLoadUtil.loadImg(context, bean.getIcon(), iv_header);
        tv_name.setText(StrUtil.nullToStr(bean.getName()));
        tv_title.setText(StrUtil.nullToStr(bean.getTitle()));
        tv_content.setText(StrUtil.nullToStr(bean.getDesc()));
        // getStatus() must not be null, since equals is called on it. The three labels read
        // online, busy and offline.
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
        }
        // The grade, converted by StrUtil.nullToInt, is used directly as an index into
        // Config.Common.Imgs, so it must lie from 0 to that array's length minus one.
        iv_level.setImageResource(Config.Common.Imgs[StrUtil.nullToInt(bean.getGrade())]);
        // Each count goes through CommonUtil.formatNumber and gets a label prefix: order count
        // here and fan count on the next line.
        tv_order.setText(StrUtil.nullToStr("接单数 " + CommonUtil.formatNumber(bean.getOrdernum())));
        tv_flower.setText(StrUtil.nullToStr("粉丝量 " + CommonUtil.formatNumber(bean.getFans())));
        return convertView;
    }
}
