/*
 * Renders a ranked list from a LampRankEntry. Each row shows a name, an avatar, a wish text, a
 * time, a count, a rank badge, up to two star icons and a button whose clicks go to the listener
 * given to the constructor. The button carries its row position as a tag, so the one shared
 * listener can tell which entry was tapped. Rows already blessed get no listener. getId clamps
 * star numbers into range before they index Config.Common.StarTxtIds.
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
import com.app.tianqi.zwtj.models.LampRankEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

public class LampRankAdapter extends BaseAdapter {
    private LampRankEntry mData;
    private LayoutInflater inflater;
    private Context context;
    public int mScreenWidth = 0;
    /**
     * One listener is shared by the tv_done button of every row. The Integer position tag set in
     * getView identifies the row.
     */
    private View.OnClickListener onClickListener;

    public LampRankAdapter(LampRankEntry data, Context con, View.OnClickListener onClickListener) {
        mData = data;
        context = con;
        this.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(con);
        mScreenWidth = DipUtil.getWindowWidth(con);

    }

    @Override
    public int getCount() {

        // A null content list gives zero rows, so getView never reads a null list.
        return mData.getContent() == null ? 0 : mData.getContent().size();
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LampRankEntry.ContentBean data = mData.getContent().get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_lamp_rank, null);
        }
        ImageView rank = (ImageView) ViewHolderUtil.get(view, R.id.ls_iv);
        ImageView star1 = (ImageView) ViewHolderUtil.get(view, R.id.star1);
        ImageView star2 = (ImageView) ViewHolderUtil.get(view, R.id.star2);
        TextView ls_tv = (TextView) ViewHolderUtil.get(view, R.id.ls_tv);

        ImageView iv_header = (ImageView) ViewHolderUtil.get(view, R.id.iv_header1);
        ImageView iv_light = (ImageView) ViewHolderUtil.get(view, R.id.iv_light);

        TextView tv_name = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);
        TextView tv_time = (TextView) ViewHolderUtil.get(view, R.id.tv_time);
        TextView tv_done = (TextView) ViewHolderUtil.get(view, R.id.tv_done);
        TextView tv_content = (TextView) ViewHolderUtil.get(view, R.id.tv_content);

        tv_name.setText(data.getApt() + ":" + StrUtil.nullToStr(data.getUsername()));
        tv_time.setText("" + StrUtil.nullToStr(data.getAdd_time()));
        tv_title.setText("" + StrUtil.nullToStr(data.getWish_desc()));
        tv_content.setText("已收到" + StrUtil.nullToStr(data.getWish_count()) + "人祝福");

        // An isbless value of 1 marks the row as already blessed. Any other value leaves the
        // button active.
        int isbless = StrUtil.nullToInt(data.getIsbless());

        if (isbless == 1) {
            tv_done.setSelected(true);
            // Clearing the listener matters for recycled rows, which may still hold the listener
            // from an unblessed position.
            tv_done.setOnClickListener(null);
        } else {
            tv_done.setSelected(false);
            tv_done.setOnClickListener(onClickListener);
        }

        // The tag is reset on every bind, so a recycled button reports its current position and
        // not an old one.
        tv_done.setTag(position);

        ImageLoadUtil.loadCircleImg(context, data.getHeadicon(), iv_header);
        ImageLoadUtil.loadImg(context, data.getShop_img(), iv_light);

        // Positions 0 to 2 show a drawable badge and hide the text. From position 3 on, the text
        // shows the one-based rank, e.g. position 3 shows 4.
        if (position == 0) {
            rank.setVisibility(View.VISIBLE);
            ls_tv.setVisibility(View.GONE);
            rank.setImageResource(R.drawable.icon_1);
        } else if (position == 1) {
            ls_tv.setVisibility(View.GONE);
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.icon_2);
        } else if (position == 2) {
            ls_tv.setVisibility(View.GONE);
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.icon_3);
        } else {

            ls_tv.setVisibility(View.VISIBLE);
            rank.setVisibility(View.GONE);
            ls_tv.setText("" + (position + 1));
        }


        // Nickname entries hold star numbers as strings, and at most the first two are shown. Each
        // is reduced by one to a zero-based index and clamped by getId, e.g. "5" selects
        // StarTxtIds[4].
        if (data.getNickname() != null && data.getNickname().size() != 0) {
            String nick = data.getNickname().get(0);
            int starId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
            star1.setImageResource(starId);
            if (data.getNickname().size() > 1) {
                String nickStr = data.getNickname().get(1);
                starId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nickStr) - 1)];
                star2.setImageResource(starId);
                star2.setVisibility(View.VISIBLE);
            } else {
                star2.setVisibility(View.GONE);
            }
            star1.setVisibility(View.VISIBLE);
        } else {
            // Both stars are hidden when the list is null or empty, so recycled rows lose stars
            // left over from earlier positions.
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Any index outside 0 to 13 maps to 0, so a star number of 0 (index -1) shows the same icon as
     * 1. StarTxtIds is assumed to have at least 14 entries.
     */
    private int getId(int position) {
        if (position < 0 || position >= 14) {
            return 0;
        }
        return position;
    }
}
