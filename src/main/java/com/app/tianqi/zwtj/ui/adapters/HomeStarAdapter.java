/*
 * Binds star-rating rows: each entry's name goes into a text view, and its star count is drawn as
 * a row of five star images built in code. Views are cached per position in a map and the
 * convertView argument is ignored. A cached view comes back holding the stars from its last bind,
 * so the star container is emptied before new images are added.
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
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.utils.DipUtil;

import java.util.HashMap;
import java.util.List;

public class HomeStarAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndexPageEntry.ContentBean.YunshiBean.StarBean> mList;

    /**
     * Position-to-view cache. Entries are never removed, so a position keeps its view across
     * setCount calls.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public HomeStarAdapter(Context context,List<IndexPageEntry.ContentBean.YunshiBean.StarBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Swaps the context and list and asks the host to rebind every visible row.
     */
    public void setCount(Context context,List<IndexPageEntry.ContentBean.YunshiBean.StarBean> list) {
        this.mContext = context;
        this.mList = list;
        notifyDataSetChanged();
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
        View v = null;
        final ViewHolder mViewHolder;

        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_star_layout, null);

            mViewHolder.star_luck_name = (TextView) v.findViewById(R.id.star_luck_name);
            mViewHolder.star_num_line = (LinearLayout) v.findViewById(R.id.star_num_line);

            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }

        // Without this, rebinding a cached row would append another set of images after the old
        // ones.
        mViewHolder.star_num_line.removeAllViews();

        mViewHolder.star_luck_name.setText(mList.get(position).getName());
        // Star counts above 5 are capped, so the row shows five filled stars.
        if(Integer.valueOf(mList.get(position).getStarnum())>5){
            for(int i = 0;i<5;i++){
                // Each star is 18 by 16 dp with a 9 dp left gap; all three sizes are passed
                // through DipUtil.dip2px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(mContext, 18), DipUtil.dip2px(mContext, 16));
                params.leftMargin = DipUtil.dip2px(mContext, 9);

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.home_star);
                mViewHolder.star_num_line.addView(imageView);
            }
        }else{
            // Otherwise n filled stars are followed by 5 minus n empty ones. A star count of 3
            // gives three home_star images then two home_star2 images, and 0 gives five empty
            // stars.
            for(int i = 0;i<Integer.valueOf(mList.get(position).getStarnum());i++){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(mContext, 18), DipUtil.dip2px(mContext, 16));
                params.leftMargin = DipUtil.dip2px(mContext, 9);

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.home_star);
                mViewHolder.star_num_line.addView(imageView);
            }
            for(int i = 0;i<5-Integer.valueOf(mList.get(position).getStarnum());i++){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtil.dip2px(mContext, 18), DipUtil.dip2px(mContext, 16));
                params.leftMargin = DipUtil.dip2px(mContext, 9);

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.home_star2);
                mViewHolder.star_num_line.addView(imageView);
            }
        }
        return v;
    }


    public class ViewHolder {
        public TextView star_luck_name;
        public LinearLayout star_num_line;
    }
}
