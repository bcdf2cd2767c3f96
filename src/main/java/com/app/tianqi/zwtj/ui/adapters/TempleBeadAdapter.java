/*
 * Ranks users by bead count in a list. Each row shows a rank icon or number, a round avatar, the
 * user name, up to two star images, and a bead total with a label that depends on the info mode.
 * In mode "1" the good-luck button is hidden. In any other mode the button is shown and is enabled
 * or disabled by the entry's isbless value. setCount swaps the context, list and mode together and
 * redraws, and taps on the button pass the row position to the listener set through
 * setAppsBeadRankListener.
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
import com.app.tianqi.zwtj.models.BeadRankEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;
import java.util.List;

public class TempleBeadAdapter extends BaseAdapter  {

    private Context mContext = null;
    private List<BeadRankEntry.ContentBean.RandlistBean> mList;
    private HashMap<Integer ,View> lmap=new HashMap<Integer,View>();

    /**
     * Display mode. "1" is the default and gives the count-only row, and any other value adds the
     * good-luck button and switches the count label.
     */
    private  String info = "1";

    /**
     * Replaces the context, the list and the mode together and triggers a redraw, so all three
     * must be passed on each call.
     */
    public void setCount(Context mContext, List<BeadRankEntry.ContentBean.RandlistBean> mList ,String info) {
        this.mContext = mContext;
        this.mList = mList;
        this.info = info;
        notifyDataSetChanged();
    }

    /**
     * The mode stays at "1" until setCount changes it.
     */
    public TempleBeadAdapter(Context mContext, List<BeadRankEntry.ContentBean.RandlistBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Size of the current list, which setCount can replace.
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Each item's id is its position.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null ;
        lmap.clear();
        if(lmap.get(position) == null){
            // Looks up each child view once and keeps it in a ViewHolder, which is stored as the
            // row's tag for the binding code below.
            mViewHolder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_bead_rank_layout, null);


            mViewHolder.top_line =  (RelativeLayout) convertView.findViewById(R.id.top_line);
            mViewHolder.rank_item_icon_image = (ImageView)convertView.findViewById(R.id.rank_item_icon_image);
            mViewHolder.rank_item_icon_text = (TextView)convertView.findViewById(R.id.rank_item_icon_text);
            mViewHolder.rank_item_head_image = (ImageView)convertView.findViewById(R.id.rank_item_head_image);
            mViewHolder.rank_item_name_text = (TextView)convertView.findViewById(R.id.rank_item_name_text);
            mViewHolder.rank_item_content_text = (TextView)convertView.findViewById(R.id.rank_item_content_text);
            mViewHolder.rank_good_luck_text = (TextView)convertView.findViewById(R.id.rank_good_luck_text);
            mViewHolder.star1 =  convertView.findViewById(R.id.star1);
            mViewHolder.star2 =  convertView.findViewById(R.id.star2);
            lmap.put(position, convertView);
            convertView.setTag(mViewHolder);
        }
        else{
            convertView=lmap.get(position);
            mViewHolder =(ViewHolder) convertView.getTag();
        }


        // The cast requires top_line's parent to be a LinearLayout. Width is the window width
        // minus 40 dp, and a 20 dp left margin centres the band. Height keeps a 122:604 ratio to
        // the window width, so a 1080 px window gives 1080*122/604 = 218 px after integer
        // division.
        LinearLayout.LayoutParams params1 =  (LinearLayout.LayoutParams)mViewHolder.top_line.getLayoutParams();
        params1.width = DipUtil.getWindowWidth( mContext) - DipUtil.dip2px(mContext, 40);
        params1.leftMargin =  DipUtil.dip2px( mContext,20);
        params1.height = DipUtil.getWindowWidth(mContext) * 122 / 604;
        mViewHolder.top_line.setGravity(Gravity.CENTER);
        mViewHolder.top_line.setLayoutParams(params1);
        // This call replaces the CENTER gravity set two lines above, so the children end up
        // centred vertically only.
        mViewHolder.top_line.setGravity(Gravity.CENTER_VERTICAL);


        // A missing or empty nickname list hides both stars. Otherwise the first key picks star1's
        // image and a second key, if present, picks star2's.
        if(mList.get(position).getNickname() == null || mList.get(position).getNickname().size() == 0) {
            mViewHolder.star1.setVisibility(View.GONE);
            mViewHolder.star2.setVisibility(View.GONE);
        } else {
            String key = mList.get(position).getNickname().get(0);
            // Keys are one-based. Key "5" gives StarTxtIds index 4, and any key outside 1 to 14
            // falls back to index 0 through getId.
            int txtId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(key) - 1)];
            mViewHolder.star1.setVisibility(View.VISIBLE);
            mViewHolder.star1.setImageResource(txtId);

            if(mList.get(position).getNickname().size() > 1) {

                mViewHolder.star2.setVisibility(View.VISIBLE);
                String key1 = mList.get(position).getNickname().get(1);
                int txtId1 = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(key1) - 1)];
                mViewHolder.star2.setImageResource(txtId1);

            } else {
                mViewHolder.star2.setVisibility(View.GONE);
            }
        }

        // A rankicon of 0 means no drawable, so the one-based position is shown as text instead.
        // Any nonzero value is used directly as a drawable resource id.
        if(mList.get(position).getRankicon() == 0)
        {
            mViewHolder.rank_item_icon_image.setVisibility(View.GONE);
            mViewHolder.rank_item_icon_text.setVisibility(View.VISIBLE);
            mViewHolder.rank_item_icon_text.setText(String.valueOf(position + 1));

        }
        else
        {
            mViewHolder.rank_item_icon_image.setVisibility(View.VISIBLE);
            mViewHolder.rank_item_icon_text.setVisibility(View.GONE);
            mViewHolder.rank_item_icon_image.setImageResource(mList.get(position).getRankicon());
        }

        //加载圆形图片
        ImageLoadUtil.loadCircleImg(mContext, mList.get(position).getHeadicon(), mViewHolder.rank_item_head_image);
        mViewHolder.rank_item_name_text.setText(mList.get(position).getUsername());
        // The content label differs by mode, but both modes show the same getBead_num value.
        if(info.equals("1")){
            mViewHolder.rank_good_luck_text.setVisibility(View.GONE);
            mViewHolder.rank_item_content_text.setText("今日念佛数："+mList.get(position).getBead_num());
        }else{
            mViewHolder.rank_good_luck_text.setVisibility(View.VISIBLE);
            mViewHolder.rank_item_content_text.setText("总念佛数："+mList.get(position).getBead_num());

            // In this mode an isbless of "1" disables the button and gives it the selected
            // background. Since equals is called on it, the value must not be null here.
            if(mList.get(position).getIsbless().equals("1")){
                mViewHolder.rank_good_luck_text.setEnabled(false);
                mViewHolder.rank_good_luck_text.setBackgroundResource(R.drawable.button1_sel);
            }
            else{
                mViewHolder.rank_good_luck_text.setEnabled(true);
                mViewHolder.rank_good_luck_text.setBackgroundResource(R.drawable.button1);
            }

        }
        // A new listener is set on every bind and keeps this row's position. The callback runs
        // only if a listener is registered when the tap happens.
        mViewHolder.rank_good_luck_text.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                
                if(mAppsTempleRankListener != null){
                    mAppsTempleRankListener.onGoodLuck(position);
                }

            }
        });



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


    /**
     * Can be set after rows are drawn, because the click handler reads the field when it is
     * tapped, not when it is bound.
     */
    public void setAppsBeadRankListener(AppsTempleRankListener  mAppsTempleRankListener) {
        this.mAppsTempleRankListener = mAppsTempleRankListener;
    }

    private  AppsTempleRankListener mAppsTempleRankListener;
    /**
     * Callback for the good-luck button, which receives the list position of the tapped row.
     */
    public interface  AppsTempleRankListener {

        abstract void onGoodLuck(int position);
    }


    /**
     * Holds the child views found at inflation, so later binding uses direct references instead of
     * new lookups.
     */
    public  class ViewHolder {
        public RelativeLayout top_line;
        public   ImageView rank_item_icon_image;
        public  TextView rank_item_icon_text;
        public  ImageView rank_item_head_image;
        public TextView rank_item_name_text;
        public  TextView rank_item_content_text;
        public TextView rank_good_luck_text;

        public ImageView star1;
        public ImageView star2;
    }



}
