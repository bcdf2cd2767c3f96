/*
 * Shows the content list of one LampRankEntry as rows, each with an image, a wish title, a time
 * and a count line. getCount sizes the list from the entry's content, and getView inflates a row
 * or reuses a recycled one, looks up its child views through ViewHolderUtil and fills them from
 * the content bean at that position.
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
import com.app.tianqi.zwtj.models.LampRankEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

public class LampMeAdapter extends BaseAdapter {
    /**
     * getCount treats a null content list as zero rows, so getView is only reached when the list
     * is non-null.
     */
    private LampRankEntry mData;
    private LayoutInflater inflater;
    private Context context;
    public int mScreenWidth = 0;

    public LampMeAdapter(LampRankEntry data, Context con) {
        mData = data;
        context = con;
        this.inflater = LayoutInflater.from(con);
        mScreenWidth = DipUtil.getWindowWidth(con);
    }

    @Override
    public int getCount() {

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
        // Position indexes the same content list whose size getCount reported.
        final LampRankEntry.ContentBean data = mData.getContent().get(position);
        if (view == null) {
            // Inflated with no parent, so the root's layout_* attributes from the layout file are
            // not applied. A recycled view skips this step and is refilled below.
            view = inflater.inflate(R.layout.layout_item_lamp_me, null);
        }


        // All three texts and the image are set on every call, so values left from a recycled
        // row's earlier position are overwritten.
        ImageView iv_light = (ImageView) ViewHolderUtil.get(view, R.id.iv_light);
        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);
        TextView tv_time = (TextView) ViewHolderUtil.get(view, R.id.tv_time);
        TextView tv_content = (TextView) ViewHolderUtil.get(view, R.id.tv_content);


        tv_time.setText("" + StrUtil.nullToStr(data.getAdd_time()));
        tv_title.setText("" + StrUtil.nullToStr(data.getWish_desc()));
        // The wish count goes inside a fixed Chinese label, e.g. a count of 5 shows as 已收到5人祝福.
        tv_content.setText("已收到" + StrUtil.nullToStr(data.getWish_count()) + "人祝福");

        // The shop image is loaded into the row's image view through ImageLoadUtil, using the
        // adapter's context.
        ImageLoadUtil.loadImg(context, data.getShop_img(), iv_light);

        return view;
    }
}
