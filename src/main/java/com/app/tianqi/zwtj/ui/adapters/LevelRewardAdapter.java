/*
 * Lists level rewards. Each row shows a name, a coin value and a claim control whose look depends
 * on the bean's is_get code. setCount swaps in a new list and context and redraws. setList and
 * setContext only replace the field. Every claim control shares one click listener and carries its
 * row position as a tag.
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
import com.app.tianqi.zwtj.models.LevelRewardEntry;

import java.util.HashMap;
import java.util.List;

public class LevelRewardAdapter extends BaseAdapter {
    private List<LevelRewardEntry.ContentBean> mList;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public LevelRewardAdapter(Context context, List<LevelRewardEntry.ContentBean> list, View.OnClickListener onClickListener) {
        mContext = context;
        mList = list;
        mOnClickListener = onClickListener;
    }

    /**
     * Replaces the list and the context, then notifies the list view so it queries getCount again
     * and rebinds the rows.
     */
    public void setCount(Context context, List<LevelRewardEntry.ContentBean> list) {
        mContext = context;
        mList = list;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public List<LevelRewardEntry.ContentBean> getList() {
        return mList;
    }

    /**
     * Unlike setCount, this does not call notifyDataSetChanged, so the caller must trigger a
     * redraw before the new list shows.
     */
    public void setList(List<LevelRewardEntry.ContentBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // mList is dereferenced directly and must be non-null.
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            // The inflater is taken from mContext on each inflation, so a context swapped in by
            // setCount or setContext is used for new rows.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_level_reward_layout, null);
            mViewHolder.level_name = (TextView) view.findViewById(R.id.level_name);
            mViewHolder.level_value = (TextView) view.findViewById(R.id.level_value);
            mViewHolder.get_reward = (TextView) view.findViewById(R.id.get_reward);
            mViewHolder.bean_get = (ImageView) view.findViewById(R.id.bean_get);

        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();

        }

        // is_get codes: 1 shows the bean_get image and hides the claim control, 2 shows an enabled
        // claim control, and 3 shows it disabled. Any other value leaves the view's visibility and
        // enabled state as they were.
        if (mList.get(position).getIs_get() == 1) {
            mViewHolder.bean_get.setVisibility(View.VISIBLE);
            mViewHolder.get_reward.setVisibility(View.GONE);
            mViewHolder.get_reward.setEnabled(false);

        } else if (mList.get(position).getIs_get() == 2) {
            mViewHolder.bean_get.setVisibility(View.GONE);
            mViewHolder.get_reward.setVisibility(View.VISIBLE);
            mViewHolder.get_reward.setEnabled(true);
        } else if (mList.get(position).getIs_get() == 3) {
            mViewHolder.bean_get.setVisibility(View.GONE);
            mViewHolder.get_reward.setVisibility(View.VISIBLE);
            mViewHolder.get_reward.setEnabled(false);
        }
        mViewHolder.level_name.setText(mList.get(position).getName());
        mViewHolder.level_value.setText(mList.get(position).getCoin());
        // The position tag lets the shared listener find the tapped reward. The listener is
        // attached in every state.
        mViewHolder.get_reward.setTag(position);
        mViewHolder.get_reward.setOnClickListener(mOnClickListener);
        return view;
    }

    /**
     * Holds one row's child views so that they are found by id only once per inflation.
     */
    class ViewHolder {
        public TextView level_name;
        public ImageView bean_get;
        public TextView level_value;
        public TextView get_reward;
    }
}
