/*
 * Binds a list of temple ranking entries to list-view rows, each showing a rank badge or number,
 * an avatar, a name, a total-time line, up to two star images and a bless button. The list and
 * context come from the constructor or from setCount. getView reads the entry at the given
 * position and sets every child view from it. Bless taps are passed, with the row position, to an
 * optional AppsTempleRankListener.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.TempleRankEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;
import java.util.List;

public class TempleRankAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy; getCount and getView read it directly, so it
     * must be set before the adapter is attached.
     */
    private List<TempleRankEntry.ContentBean.RandlistBean> mList;
    /**
     * Rows keyed by position, written and read only inside getView.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private Context mContext;
    /**
     * Optional receiver of bless taps; while it is null, taps on the button do nothing.
     */
    private AppsTempleRankListener mAppsTempleRankListener;

    public TempleRankAdapter(Context context, List<TempleRankEntry.ContentBean.RandlistBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Swaps in a new list and context, then calls notifyDataSetChanged so the list view asks again
     * for counts and rows from the new data.
     */
    public void setCount(Context context, List<TempleRankEntry.ContentBean.RandlistBean> list) {
        mContext = context;
        mList = list;
        notifyDataSetChanged();
    }

    public void setAppsTempleRankListener(AppsTempleRankListener appsTempleRankListener) {
        mAppsTempleRankListener = appsTempleRankListener;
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
        // The position doubles as the id, so ids follow list order rather than entry identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        lmap.clear();
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_temple_rank_layout, null);
            mViewHolder.top_line = (RelativeLayout) convertView.findViewById(R.id.top_line);
            mViewHolder.rank_item_icon_image = (ImageView) convertView.findViewById(R.id.rank_item_icon_image);
            mViewHolder.rank_item_icon_text = (TextView) convertView.findViewById(R.id.rank_item_icon_text);
            mViewHolder.rank_item_head_image = (ImageView) convertView.findViewById(R.id.rank_item_head_image);
            mViewHolder.rank_item_name_text = (TextView) convertView.findViewById(R.id.rank_item_name_text);
            mViewHolder.rank_item_content_text = (TextView) convertView.findViewById(R.id.rank_item_content_text);
            mViewHolder.rank_good_luck_text = (TextView) convertView.findViewById(R.id.rank_good_luck_text);
            mViewHolder.star1 = (ImageView) convertView.findViewById(R.id.star1);
            mViewHolder.star2 = (ImageView) convertView.findViewById(R.id.star2);
            lmap.put(position, convertView);
            convertView.setTag(mViewHolder);
        } else {
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast needs top_line's parent in the row layout to be a LinearLayout. Width is the
        // window width less 40dp. Height keeps a 604:122 ratio to the window width, e.g. 1080 px
        // wide gives 1080 * 122 / 604 = 218 px after integer division.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mViewHolder.top_line.getLayoutParams();
        mLayoutParams.width = DipUtil.getWindowWidth(mContext) - DipUtil.dip2px(mContext, 40);
        mLayoutParams.height = DipUtil.getWindowWidth(mContext) * 122 / 604;
        mViewHolder.top_line.setLayoutParams(mLayoutParams);
        mViewHolder.top_line.setGravity(Gravity.CENTER_VERTICAL);

        // The first nickname entry picks star1's image and the second picks star2's. An entry "3"
        // becomes index 2 of StarTxtIds, while an entry whose value minus one falls outside 0..13
        // uses index 0 through getId. With no entries, both stars are hidden, and every branch
        // sets visibility explicitly.
        if (mList.get(position).getNickname() != null && mList.get(position).getNickname().size() > 0) {
            String nick = (String) mList.get(position).getNickname().get(0);
            int resName = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
            mViewHolder.star1.setVisibility(View.VISIBLE);
            mViewHolder.star1.setImageResource(resName);
            if (mList.get(position).getNickname().size() > 1) {
                mViewHolder.star2.setVisibility(View.VISIBLE);
                nick = (String) mList.get(position).getNickname().get(1);
                resName = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
                mViewHolder.star2.setImageResource(resName);
            } else {
                mViewHolder.star2.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.star1.setVisibility(View.GONE);
            mViewHolder.star2.setVisibility(View.GONE);
        }
        // A rankicon of 0 means there is no badge image, so the 1-based position is shown as text
        // (position 4 shows "5"). Any other value is used directly as a drawable resource id.
        if (mList.get(position).getRankicon() == 0) {
            mViewHolder.rank_item_icon_image.setVisibility(View.GONE);
            mViewHolder.rank_item_icon_text.setVisibility(View.VISIBLE);
            mViewHolder.rank_item_icon_text.setText(String.valueOf(position + 1));
        } else {
            mViewHolder.rank_item_icon_image.setVisibility(View.VISIBLE);
            mViewHolder.rank_item_icon_text.setVisibility(View.GONE);
            mViewHolder.rank_item_icon_image.setImageResource(mList.get(position).getRankicon());
        }
        ImageLoadUtil.loadCircleImg(mContext, mList.get(position).getHeadicon(), mViewHolder.rank_item_head_image);
        mViewHolder.rank_item_name_text.setText(mList.get(position).getUsername());
        // burn_date is appended as-is after the fixed label, with no formatting.
        mViewHolder.rank_item_content_text.setText("拜佛总时间" + mList.get(position).getBurn_date());
        //0是未祝福，1是已祝福
        if (mList.get(position).getIsbless().equals("1")) {
            // A blessed row disables the button and switches to the selected background so it
            // cannot be tapped again. The else branch restores both for any value other than "1".
            mViewHolder.rank_good_luck_text.setEnabled(false);
            mViewHolder.rank_good_luck_text.setBackgroundResource(R.drawable.button1_sel);
        } else {
            mViewHolder.rank_good_luck_text.setEnabled(true);
            mViewHolder.rank_good_luck_text.setBackgroundResource(R.drawable.button1);
        }
        // A new listener is set on each bind, capturing the final position, so a tap reports the
        // row's index into mList and the caller looks up the entry itself.
        mViewHolder.rank_good_luck_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppsTempleRankListener != null) {
                    mAppsTempleRankListener.onGoodLuck(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the bless button; it receives only the row position.
     */
    public interface AppsTempleRankListener {
        void onGoodLuck(int position);
    }

    /**
     * Clamps a star index to 0..13. Negative values or values of 14 and above become 0, so the
     * StarTxtIds lookup never goes past index 13.
     */
    private int getId(int i) {
        if (i < 0 || i >= 14)
            return 0;
        return i;
    }

    /**
     * References to one row's child views, stored as that row's tag.
     */
    public class ViewHolder {
        public RelativeLayout top_line;
        public ImageView rank_item_icon_image;
        public TextView rank_item_icon_text;
        public ImageView rank_item_head_image;
        public TextView rank_item_name_text;
        public TextView rank_item_content_text;
        public TextView rank_good_luck_text;
        public ImageView star1;
        public ImageView star2;
    }
}
