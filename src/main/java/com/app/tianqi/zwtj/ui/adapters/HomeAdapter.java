/*
 * Each list row is a group of ZixunBean entries, drawn as one large image card followed by two
 * more image-and-title items. Only groups of exactly three entries are bound. For a group of any
 * other size the view comes back as inflated or as recycled, with no changes. Taps on the three
 * item areas go to onItemClickListener, and the row index is carried in each view's tag. The
 * more_view shows only on the last row and goes to onMoreClickListener.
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
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<List<IndexPageEntry.ContentBean.ZixunBean>> mData;
    private int mWidth = 0;
    private View.OnClickListener onMoreClickListener;
    private View.OnClickListener onItemClickListener;

    public HomeAdapter(List<List<IndexPageEntry.ContentBean.ZixunBean>> mData, Context context, View.OnClickListener onMoreClickListener, View.OnClickListener onItemClickListener) {
        this.mData = mData;
        this.context = context;
        this.onMoreClickListener = onMoreClickListener;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
        // All three item areas share this width: the window minus 48 dp.
        mWidth = DipUtil.getWindowWidth(context) - DipUtil.dip2px(context, 48);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView iv_header, iv_header2, iv_header3;
        TextView tv_title1, tv_title2, tv_title3;
        IndexPageEntry.ContentBean.ZixunBean item1, item2, item3;
        View iv, lly, rly, more_view;
        iv = view;
        if (iv == null) {
            iv = inflater.inflate(R.layout.layout_item_home, null);
        }
        List<IndexPageEntry.ContentBean.ZixunBean> beans = mData.get(i);
        // Groups that do not hold exactly three entries are skipped, including their listeners and
        // visibility.
        if (beans.size() == 3) {
            item1 = beans.get(0);
            iv_header = ViewHolderUtil.get(iv, R.id.iv_header1);
            rly = ViewHolderUtil.get(iv, R.id.home_rly_1);
            lly = ViewHolderUtil.get(iv, R.id.home_lly_2);
            more_view = ViewHolderUtil.get(iv, R.id.home_lly_3);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rly.getLayoutParams();
            param.width = mWidth;
            // If the window is 1080 px and 48 dp comes to 144 px, the width is 936 and the height
            // is 936 * 450 / 981 = 429.
            param.height = mWidth * 450 / 981;
            rly.setLayoutParams(param);
            // All three areas carry the same row index, so the shared item listener has to tell
            // them apart by the view it receives.
            rly.setTag(i);
            lly.setTag(i);
            more_view.setTag(i);
            rly.setOnClickListener(onItemClickListener);
            lly.setOnClickListener(onItemClickListener);
            more_view.setOnClickListener(onItemClickListener);

            tv_title1 = ViewHolderUtil.get(iv, R.id.tv_title1);
            ImageLoadUtil.loadImg(context, item1.getIcon(), iv_header);
            tv_title1.setText(StrUtil.nullToStr(item1.getContent()));
            iv_header2 = ViewHolderUtil.get(iv, R.id.iv_header2);
            tv_title2 = ViewHolderUtil.get(iv, R.id.tv_title2);
            item2 = beans.get(1);
            ImageLoadUtil.loadImg(context, item2.getIcon(), iv_header2);
            tv_title2.setText(StrUtil.nullToStr(item2.getContent()));
            iv_header3 = ViewHolderUtil.get(iv, R.id.iv_header3);
            tv_title3 = ViewHolderUtil.get(iv, R.id.tv_title3);
            item3 = beans.get(2);
            // A null third entry, or one with a null icon, clears the image (and, for a null
            // entry, the title) so a recycled row shows no stale content.
            if (item3 != null) {
                if (item3.getIcon() != null) {
                    ImageLoadUtil.loadImg(context, item3.getIcon(), iv_header3);
                } else {
                    iv_header3.setImageDrawable(null);
                }
                tv_title3.setText(StrUtil.nullToStr(item3.getContent()));
            } else {
                iv_header3.setImageDrawable(null);
                tv_title3.setText("");
            }
            // The variable is reused for a different view here. home_lly_3 keeps the item listener
            // set above, while more_view gets the more listener.
            more_view = ViewHolderUtil.get(iv, R.id.more_view);
            // Only the last group shows the more button; every earlier row hides it, even though
            // the listener is attached on every bind.
            if (i == (mData.size() - 1)) {
                more_view.setVisibility(View.VISIBLE);
            } else {
                more_view.setVisibility(View.GONE);
            }
            more_view.setOnClickListener(onMoreClickListener);
        }
        return iv;
    }
}
