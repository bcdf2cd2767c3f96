/*
 * Binds a list of FreelistBean entries to the rows of a ranked list. Each getView call reuses or
 * inflates the row layout and fills in the name, description and wish-count text. It then sets the
 * bless button's state, loads a round avatar, picks a trophy image or a rank number, and shows up
 * to two star images chosen from the nickname keys. The click listener given to the constructor is
 * shared by every row, and each row's button carries its position as its tag so that listener can
 * tell which entry was tapped.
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
import com.app.tianqi.zwtj.models.custom.SetFreeRankEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class SetFreeRankAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount reads its size on every call, so the caller's later changes to
     * this list affect the rows.
     */
    private List<SetFreeRankEntry.ContentBean.FreelistBean> mData;
    /**
     * Window width in pixels, read once from DipUtil when the adapter is built and public for
     * callers to read.
     */
    public int mScreenWidth = 0;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Attached to a row's button only while that entry is not yet blessed. It finds the entry
     * through the position stored in the button's tag.
     */
    private View.OnClickListener onClickListener;

    public SetFreeRankAdapter(List<SetFreeRankEntry.ContentBean.FreelistBean> data, Context context, View.OnClickListener onClickListener) {
        this.mData = data;
        this.context = context;
        this.onClickListener = onClickListener;
        inflater = LayoutInflater.from(context);
        mScreenWidth = DipUtil.getWindowWidth(context);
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

        final SetFreeRankEntry.ContentBean.FreelistBean rankDataEntry = mData.get(position);

        // Inflates only when no recycled row is given. A recycled row keeps its earlier text and
        // visibility, so the code below sets every view it uses in every branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_setfree_rank, null);
        }

        // Child views are looked up through ViewHolderUtil on every bind, for new and recycled
        // rows alike.
        ImageView rank = ViewHolderUtil.get(convertView, R.id.ls_iv);
        ImageView star1 = ViewHolderUtil.get(convertView, R.id.star1);
        ImageView star2 = ViewHolderUtil.get(convertView, R.id.star2);

        TextView ls_tv = ViewHolderUtil.get(convertView, R.id.ls_tv);
        ImageView iv_header = ViewHolderUtil.get(convertView, R.id.iv_header1);
        TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_done = ViewHolderUtil.get(convertView, R.id.tv_done);
        TextView tv_content = ViewHolderUtil.get(convertView, R.id.tv_content);

        tv_name.setText(rankDataEntry.getApt() + "：" + StrUtil.nullToStr(rankDataEntry.getUsername()));
        tv_title.setText("" + StrUtil.nullToStr(rankDataEntry.getDesc()));
        // The wish count sits between a fixed prefix and suffix, so a count of 12 yields one
        // string with 12 in the middle.
        tv_content.setText("已收到" + StrUtil.nullToStr(rankDataEntry.getWish_count()) + "人祝福");


        // An isbless of 1 marks the entry as already blessed: the button is shown selected and its
        // listener is removed so it cannot fire. Any other value leaves it unselected and
        // clickable.
        if (StrUtil.nullToInt(rankDataEntry.getIsbless()) == 1) {
            tv_done.setSelected(true);
            tv_done.setOnClickListener(null);
        } else {
            tv_done.setSelected(false);
            tv_done.setOnClickListener(onClickListener);
        }
        // Set in both cases, so a recycled button never keeps an older row's position.
        tv_done.setTag(position);


        ImageLoadUtil.loadCircleImg(context, rankDataEntry.getHeadicon(), iv_header);

        //第一个是排行的icon，1到3名是奖杯，然后获取到数字

        if (position == 0) {
            // Each branch sets the visibility of both the image and the text, because a recycled
            // row may come from the other branch.
            rank.setVisibility(View.VISIBLE);
            ls_tv.setVisibility(View.GONE);
            rank.setImageResource(R.drawable.icon_1);
        } else if(position == 1) {
            ls_tv.setVisibility(View.GONE);
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.icon_2);

        } else if(position == 2) {
            ls_tv.setVisibility(View.GONE);
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.icon_3);

        } else {
            ls_tv.setVisibility(View.VISIBLE);
            rank.setVisibility(View.GONE);
            // Rank numbers are one-based, so position 3 shows 4.
            ls_tv.setText("" + (position + 1));
        }


        // A missing or empty nickname list hides both stars.
        if(rankDataEntry.getNickname() == null || rankDataEntry.getNickname().size() == 0) {
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
        } else {
            String key = rankDataEntry.getNickname().get(0);
            // Keys are one-based. For example, key "3" becomes index 2 of StarTxtIds, and a key
            // outside 1 to 14 becomes index 0, which shows the first image instead of going out of
            // range.
            int txtId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(key) - 1)];
            star1.setImageResource(txtId);

            // The second star appears only when there are at least two keys. Keys after the second
            // are not shown.
            if(rankDataEntry.getNickname().size() > 1) {

                String key1 = rankDataEntry.getNickname().get(1);
                int txtId1 = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(key1) - 1)];
                star2.setImageResource(txtId1);

                star2.setVisibility(View.VISIBLE);
            } else {
                star2.setVisibility(View.GONE);
            }
            star1.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Clamps an index into 0 to 13 and maps anything outside to 0. For example, 13 stays 13, while
     * 14 or -1 become 0.
     */
    private int getId(int index) {
        if(index < 0 || index >= 14 )
            return 0;
        else
            return index;

    }



}
