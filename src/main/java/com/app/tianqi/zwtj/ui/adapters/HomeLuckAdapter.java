/*
 * Binds a list of luck entries to rows that each show a name, a score label and a progress bar.
 * Each row view is inflated once per position and kept in a position-keyed map, and the recycled
 * convertView is ignored, so later getView calls for that position rebind the same view. setCount
 * swaps the list and context and asks the list to redraw. Cached views stay keyed by position and
 * are reused for the new data.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.IndexPageEntry;

import java.util.HashMap;
import java.util.List;

public class HomeLuckAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndexPageEntry.ContentBean.YunchengBean> mList;

    /**
     * Position-to-view cache. A view stored here carries its ViewHolder as its tag, and the else
     * branch of getView reads it back.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public HomeLuckAdapter(Context context,List<IndexPageEntry.ContentBean.YunchengBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the context and list, then notifyDataSetChanged makes the host call getCount and
     * getView again.
     */
    public void setCount(Context context,List<IndexPageEntry.ContentBean.YunchengBean> list) {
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

        // The convertView argument is not used here; views are reused only through lmap.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_today_luck_layout, null);

            mViewHolder.luck_name = (TextView) v.findViewById(R.id.luck_name);
            mViewHolder.progress = (ProgressBar) v.findViewById(R.id.progress);
            mViewHolder.scode_text = (TextView) v.findViewById(R.id.scode_text);

            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }

        mViewHolder.luck_name.setText(mList.get(position).getName());
        // The label is the score followed by 分, and the same score, turned into an int, sets the
        // bar's progress. For example, a score of 80 shows "80分" and progress 80.
        mViewHolder.scode_text.setText(mList.get(position).getScore()+"分");
        mViewHolder.progress.setProgress(Integer.valueOf(mList.get(position).getScore()));
        // Only positions 0 to 3 get a color and progress drawable of their own; any later row
        // keeps whatever the inflated layout defines.
        switch (position){
            case 0:
                mViewHolder.scode_text.setTextColor(mContext.getResources().getColor(R.color.luck1));
                mViewHolder.progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.home_luck_progress1));
                break;
            case 1:
                mViewHolder.scode_text.setTextColor(mContext.getResources().getColor(R.color.luck2));
                mViewHolder.progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.home_luck_progress2));
                break;
            case 2:
                mViewHolder.scode_text.setTextColor(mContext.getResources().getColor(R.color.luck3));
                mViewHolder.progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.home_luck_progress3));
                break;
            case 3:
                mViewHolder.scode_text.setTextColor(mContext.getResources().getColor(R.color.luck4));
                mViewHolder.progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.home_luck_progress4));
                break;
        }
        return v;
    }


    public class ViewHolder {
        public TextView luck_name,scode_text;
        public ProgressBar progress;
    }
}
