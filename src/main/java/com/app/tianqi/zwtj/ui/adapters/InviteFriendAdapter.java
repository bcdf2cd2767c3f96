/*
 * Builds the rows of an invite-reward list. Each row shows a task description, a claim button
 * whose state comes from the entry's status, and reward amounts laid out for either normal or VIP
 * users. Views are recycled through convertView and looked up each time with ViewHolderUtil.get.
 * Every bind first resets the button and clears the reward texts, then fills them from the entry,
 * because a recycled view still holds the previous row's values. The one click listener passed in
 * is shared by all claim buttons, which tell rows apart by a tag holding the entry id.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.InviteFriendEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class InviteFriendAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InviteFriendEntry.ContentBean.ListBean> mData = null;
    private View.OnClickListener onClickListener;
    /**
     * Chooses the VIP layout in getView. setVip does not refresh the list, so the change shows
     * only on rows bound afterwards, or after the host calls notifyDataSetChanged.
     */
    private boolean isVip = false;


    public InviteFriendAdapter(List<InviteFriendEntry.ContentBean.ListBean> mData, Context context, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
    }

    public void setVip(boolean vip) {
        isVip = vip;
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_invite_friend, null);
        }
        View ls1 = ViewHolderUtil.get(convertView, R.id.ls1);

        TextView tv_done = ViewHolderUtil.get(convertView, R.id.tv_done);
        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView item1_tianyu_tv = ViewHolderUtil.get(convertView, R.id.item1_tianyu_tv);
        TextView item2_tianyu_tv = ViewHolderUtil.get(convertView, R.id.item2_tianyu_tv);
        TextView item1_xxz_tv = ViewHolderUtil.get(convertView, R.id.item1_xxz_tv);
        TextView item2_xxz_tv = ViewHolderUtil.get(convertView, R.id.item2_xxz_tv);
        ImageView item1_line = ViewHolderUtil.get(convertView, R.id.item1_line);
        LinearLayout itemLLY1 = ViewHolderUtil.get(convertView, R.id.item_lly1);
        LinearLayout itemLLY2 = ViewHolderUtil.get(convertView, R.id.item_lly2);
        LinearLayout item1_tianyu_lly = ViewHolderUtil.get(convertView, R.id.item1_tianyu_lly);
        LinearLayout item2_tianyu_lly = ViewHolderUtil.get(convertView, R.id.item2_tianyu_lly);

        // ls1 is shown only under the last row.
        if (position == mData.size() - 1) {
            ls1.setVisibility(View.VISIBLE);
        } else {
            ls1.setVisibility(View.GONE);
        }

        final InviteFriendEntry.ContentBean.ListBean bean = mData.get(position);
        tv_title.setText(StrUtil.nullToStr(bean.getDesc()));

        // The button is reset to disabled with no listener first, so only status "0" ends up
        // enabled.
        tv_done.setEnabled(false);
        tv_done.setOnClickListener(null);
        // Status "0" enables the claim button and tags it with the entry id for the shared
        // listener. "1" shows it as claimed, and any other status shows the claim label but leaves
        // the button disabled.
        if (bean.getStatus().equals("0")) {
            tv_done.setText("领取奖励");
            tv_done.setEnabled(true);
            tv_done.setOnClickListener(onClickListener);
            tv_done.setTag(bean.getId());
        } else if (bean.getStatus().equals("1")) {
            tv_done.setText("已领取");
        } else {
            tv_done.setText("领取奖励");
        }
        // VIP layout: the first two children of both reward rows are hidden. The first row shows
        // only its tianyu block and the second only its xxz text, and both are filled from
        // getVipreward.
        if (isVip) {
            itemLLY1.getChildAt(0).setVisibility(View.GONE);
            itemLLY1.getChildAt(1).setVisibility(View.GONE);

            itemLLY2.getChildAt(0).setVisibility(View.GONE);
            itemLLY2.getChildAt(1).setVisibility(View.GONE);

            item1_tianyu_lly.setVisibility(View.VISIBLE);
            item2_tianyu_lly.setVisibility(View.GONE);

            item1_xxz_tv.setVisibility(View.GONE);
            item2_xxz_tv.setVisibility(View.VISIBLE);

            // Colors are parsed from hex strings on every VIP bind.
            itemLLY1.setBackgroundColor(Color.parseColor("#ffdf8a"));
            item1_line.setImageResource(R.drawable.invite_line2);
            item1_tianyu_tv.setTextColor(Color.parseColor("#bd5400"));
            item1_tianyu_tv.setText("");
            item2_xxz_tv.setText("");
            if (bean.getVipreward() != null) {
                for (int i = 0; i < bean.getVipreward().size(); i++) {
                    InviteFriendEntry.ContentBean.ListBean.ViprewardBean vBean = bean.getVipreward().get(i);
                    // Type "1" fills the second row's xxz text, and any other type fills the first
                    // row's tianyu amount. When several entries share a kind, the last one wins:
                    // two type "1" entries of 10 and 20 leave "修行值 + 20".
                    if (vBean.getType().equals("1")) {
                        item2_xxz_tv.setText("修行值 + " + vBean.getNum());
                    } else {
                        item1_tianyu_tv.setVisibility(View.VISIBLE);
                        item1_tianyu_tv.setText(" + " + vBean.getNum());
                    }
                }
            }
        } else {
            // Normal layout: the first row shows getReward and the second shows getVipreward.
            item1_tianyu_tv.setVisibility(View.VISIBLE);
            item1_tianyu_tv.setText("");
            item1_xxz_tv.setText("");
            item2_tianyu_tv.setText("");
            item2_xxz_tv.setText("");
            if (bean.getReward() != null) {
                for (int i = 0; i < bean.getReward().size(); i++) {
                    InviteFriendEntry.ContentBean.ListBean.RewardBean vBean = bean.getReward().get(i);
                    if (vBean.getType().equals("1")) {
                        item1_xxz_tv.setText("修行值 + " + vBean.getNum());
                    } else if (vBean.getType().equals("3")) {
                        item1_tianyu_tv.setVisibility(View.GONE);
                        item1_xxz_tv.setText("升级为VIP");
                    } else {
                        item1_tianyu_tv.setVisibility(View.VISIBLE);
                        item1_tianyu_tv.setText(" + " + vBean.getNum());
                    }
                }
            }
            if (bean.getVipreward() != null) {
                // VIP rewards go to the second row: type "1" to its xxz text and all other types
                // to its tianyu amount.
                for (int i = 0; i < bean.getVipreward().size(); i++) {
                    InviteFriendEntry.ContentBean.ListBean.ViprewardBean vBean = bean.getVipreward().get(i);
                    if (vBean.getType().equals("1")) {
                        item2_xxz_tv.setText("修行值 + " + vBean.getNum());
                    } else {
                        item2_tianyu_tv.setText(" + " + vBean.getNum());
                    }
                }
            }
        }

        return convertView;
    }
}
