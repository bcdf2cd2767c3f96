/*
 * Shows one row of up to two images per MyFindEntry, taking the image URLs from the entry's inner
 * list. getView inflates a new view on every call, sizes both images to half the usable width and
 * loads one or two of them. Clicks on either half go out through AppsFindListener, which is read
 * at click time, so it can be set before or after rows are drawn.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.MyChildFindBean;
import com.app.tianqi.zwtj.models.MyFindEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.List;

public class FindAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyFindEntry> mList;
    /**
     * May stay null; clicks are then ignored.
     */
    private AppsFindListener mAppsFindListener;

    public FindAdapter(Context mContext, List<MyFindEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setCount(Context mContext, List<MyFindEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setAppsFindListener(AppsFindListener mAppsFindListener) {
        this.mAppsFindListener = mAppsFindListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored, so every bind inflates a fresh row and attaches new listeners.
        View view = View.inflate(mContext, R.layout.adapter_find_layout, null);
        holder.line1 = (LinearLayout) view.findViewById(R.id.line1);
        holder.line2 = (LinearLayout) view.findViewById(R.id.line2);
        holder.image1 = (ImageView) view.findViewById(R.id.image1);
        holder.image2 = (ImageView) view.findViewById(R.id.image2);

        LinearLayout.LayoutParams mImageParams1 = (LinearLayout.LayoutParams) holder.image1.getLayoutParams();
        // Each image gets half the window width less 36 dp, with the height scaled by 210/340 in
        // integer math left to right. A 1080 px window with 36 dp worth 108 px gives 486 px wide
        // and 486 * 210 / 340 = 300 px high.
        mImageParams1.width = (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 36)) / 2;
        mImageParams1.height = (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 36)) / 2 * 210 / 340;
        holder.image1.setLayoutParams(mImageParams1);
        LinearLayout.LayoutParams mImageParams2 = (LinearLayout.LayoutParams) holder.image2.getLayoutParams();
        mImageParams2.width = (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 36)) / 2;
        mImageParams2.height = (DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 36)) / 2 * 210 / 340;
        holder.image2.setLayoutParams(mImageParams2);
        // With more than one inner item only the first two are shown. With exactly one, image2 is
        // removed from layout so image1 stands alone, and an empty inner list throws at get(0).
        if (mList.get(position).getList().size() > 1) {
            holder.image2.setVisibility(View.VISIBLE);
            // Inner items are cast to MyChildFindBean, so any other element type throws
            // ClassCastException.
            ImageLoadUtil.loadImg(mContext, ((MyChildFindBean) mList.get(position).getList().get(0)).getImg_url(), holder.image1);
            ImageLoadUtil.loadImg(mContext, ((MyChildFindBean) mList.get(position).getList().get(1)).getImg_url(), holder.image2);
        } else {
            holder.image2.setVisibility(View.GONE);
            ImageLoadUtil.loadImg(mContext, ((MyChildFindBean) mList.get(position).getList().get(0)).getImg_url(), holder.image1);
        }
        holder.line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppsFindListener != null) {
                    // The tag is read from the clicked layout at click time, and String.valueOf
                    // turns a missing tag into "null". The position is the captured row index,
                    // hence the final parameter.
                    mAppsFindListener.onImageClick(position, String.valueOf(v.getTag()));
                }
            }
        });
        // line2's visibility is never changed when image2 is hidden, so this listener stays
        // attached in both cases.
        holder.line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppsFindListener != null) {
                    mAppsFindListener.onImageClick(position, String.valueOf(v.getTag()));
                }
            }
        });
        return view;
    }

    /**
     * Receives the row position and the clicked half's tag as a string.
     */
    public interface AppsFindListener {

        void onImageClick(int position, String type);

    }

    class ViewHolder {
        public LinearLayout line1, line2;
        public ImageView image1, image2;
    }
}
