/*
 * Binds a ranking list to rows showing a place, an avatar with an optional VIP frame, a name, a
 * practice line, another name line and up to two star images, reusing recycled rows. The place
 * comes from the row position, not from the entry, so the list's order is the ranking order. Every
 * child view's content and visibility is set on each bind, because a recycled row keeps whatever
 * the previous entry left.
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
import com.app.tianqi.zwtj.models.XXRankEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class XXRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<XXRankEntry.ContentBean.RanklistBean> mData = null;

    public XXRankAdapter(List<XXRankEntry.ContentBean.RanklistBean> mData, Context context) {
        this.mData = mData;
        this.context=context;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Inflates only when the list offers no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_xx_rank, null);
        }

        ImageView ls_iv = (ImageView) ViewHolderUtil.get(convertView, R.id.ls_iv);
        ImageView star1 = (ImageView) ViewHolderUtil.get(convertView, R.id.star1);
        ImageView star2 = (ImageView) ViewHolderUtil.get(convertView, R.id.star2);
        TextView ls_tv = (TextView) ViewHolderUtil.get(convertView, R.id.ls_tv);
        TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_content = (TextView) ViewHolderUtil.get(convertView, R.id.tv_content);
        ImageView iv_header = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_header);
        ImageView iv_header_frame = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_header_frame);


        XXRankEntry.ContentBean.RanklistBean rank = mData.get(position);

        tv_name.setText(rank.getName());
        tv_title.setText(rank.getPractice());
        tv_content.setText(rank.getOthname());

        ImageLoadUtil.loadCircleImg(context, rank.getIcon(), iv_header);

        //0是普通用户，1是VIP用户
        if (StrUtil.nullToStr(rank.getAppvip()).equals("1") || StrUtil.nullToStr(rank.getVip()).equals("1")) {
            iv_header_frame.setVisibility(View.VISIBLE);
        } else {
            iv_header_frame.setVisibility(View.GONE);
        }

        // Positions 0 to 2 get the medal images icon_1 to icon_3. From position 3 on, the number
        // position + 1 is shown as text, e.g. position 3 shows "4". The unused view is set
        // INVISIBLE rather than GONE so it keeps its space, and both views are set in each branch
        // because a recycled row may come from another place.
        if (position == 0) {
            ls_iv.setVisibility(View.VISIBLE);
            ls_tv.setVisibility(View.INVISIBLE);
            ls_iv.setImageResource(R.drawable.icon_1);
        } else if (position == 1) {
            ls_tv.setVisibility(View.INVISIBLE);
            ls_iv.setVisibility(View.VISIBLE);
            ls_iv.setImageResource(R.drawable.icon_2);
        } else if (position == 2) {
            ls_tv.setVisibility(View.INVISIBLE);
            ls_iv.setVisibility(View.VISIBLE);
            ls_iv.setImageResource(R.drawable.icon_3);
        } else {
            ls_tv.setVisibility(View.VISIBLE);
            ls_iv.setVisibility(View.INVISIBLE);
            ls_tv.setText((position + 1) + "");
        }

        // Nickname entries map to star images as in the temple ranking: "5" gives index 4 of
        // StarTxtIds, and any value whose index after subtracting one falls outside 0..13 uses
        // index 0. star2 is settled first, then star1 is made visible.
        if (rank.getNickname() != null && rank.getNickname().size() != 0) {
            String nick = (String) rank.getNickname().get(0);
            int resName = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
            star1.setImageResource(resName);
            if (rank.getNickname().size() > 1) {
                nick = (String) rank.getNickname().get(1);
                resName = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
                star2.setImageResource(resName);
                star2.setVisibility(View.VISIBLE);
            } else {
                star2.setVisibility(View.GONE);
            }
            star1.setVisibility(View.VISIBLE);
        } else {
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Clamps a star index to 0..13, turning negative values or values of 14 and above into 0
     * before the StarTxtIds lookup.
     */
    private int getId(int i) {
        if (i < 0 || i >= 14)
            return 0;
        return i;
    }
}
