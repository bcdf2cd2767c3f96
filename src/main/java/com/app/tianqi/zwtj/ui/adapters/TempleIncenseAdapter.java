/*
 * Lays out incense offers in rows of up to three slots. Each MyIncenseEntry holds a list whose
 * first three items fill the slots with a name, a price and an image. When the list has fewer than
 * two or three items, the unused slots are made invisible but keep their space, so the filled
 * slots stay where they are. Tapping a slot's image area passes the row position and that view's
 * tag, as a string, to the listener. setCount replaces the context and list together and redraws.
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
import com.app.tianqi.zwtj.models.MyIncenseEntry;

import java.util.HashMap;
import java.util.List;

public class TempleIncenseAdapter extends BaseAdapter {

    /**
     * Used for inflation and image loading, and replaced by setCount.
     */
    private Context mContext;
    /**
     * Each element is one row, and its inner list supplies the slots.
     */
    private  List<MyIncenseEntry> mList;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public TempleIncenseAdapter(Context   context , List<MyIncenseEntry> data) {
        this.mContext = context;
        this.mList = data;
    }

    /**
     * Replaces both the context and the list, then asks the list view to redraw every row.
     */
    public void setCount(Context   context, List<MyIncenseEntry> list) {
        mContext = context;
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Receives slot taps and is set through setAppTempleIncenseListener.
     */
    private AppTempleIncenseListener mAppTempleIncenseListener;

    public void setAppTempleIncenseListener(AppTempleIncenseListener  mAppTempleIncenseListener) {
        this.mAppTempleIncenseListener = mAppTempleIncenseListener;
    }


    @Override
    public int getCount() {
        // One row per entry, whatever the size of each entry's inner list.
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
            // Every call builds a new holder and inflates a new row without using convertView, so
            // nothing from an earlier row carries over.
            ViewHolder mViewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_incense_list_layout, null);
            mViewHolder.incenseImage1 = (ImageView) convertView.findViewById(R.id.incenseImage1);
            mViewHolder.incenseImage2 = (ImageView) convertView.findViewById(R.id.incenseImage2);
            mViewHolder.incenseImage3 = (ImageView) convertView.findViewById(R.id.incenseImage3);
            mViewHolder.incenseNameTxt1 = (TextView) convertView.findViewById(R.id.incense_name_txt1);
            mViewHolder.incensePriceTxt1 = (TextView) convertView.findViewById(R.id.incense_price_txt1);
            mViewHolder.incenseNameTxt2 = (TextView) convertView.findViewById(R.id.incense_name_txt2);
            mViewHolder.incensePriceTxt2 = (TextView) convertView.findViewById(R.id.incense_price_txt2);
            mViewHolder.incenseNameTxt3 = (TextView) convertView.findViewById(R.id.incense_name_txt3);
            mViewHolder.incensePriceTxt3 = (TextView) convertView.findViewById(R.id.incense_price_txt3);

            mViewHolder.incenseImageLine1 = (LinearLayout)convertView.findViewById(R.id.incense_image_line1);
            mViewHolder.incenseImageLine2 = (LinearLayout)convertView.findViewById(R.id.incense_image_line2);
            mViewHolder.incenseImageLine3 = (LinearLayout)convertView.findViewById(R.id.incense_image_line3);
            mViewHolder.incenseTxtLine2 = (LinearLayout)convertView.findViewById(R.id.incense_txt_line2);
            mViewHolder.incenseTxtLine3 = (LinearLayout)convertView.findViewById(R.id.incense_txt_line3);

        // Slot 1 is filled whenever the first item is non-null. The inner list must have at least
        // one item, because get(0) is called without a size check.
        if( mList.get(position).getList().get(0) != null){
                ((ViewHolder) mViewHolder).incenseNameTxt1.setText(mList.get(position).getList().get(0).getIncenseName());
                // An empty type leaves the first price text unset. Type "1" shows a price of 0
                // whatever getIncensePrice holds. Any other type shows that price, so 30 becomes
                // 30 followed by the fixed unit suffix.
                if(!mList.get(position).getList().get(0).getType().equals("")){
                    if(mList.get(position).getList().get(0).getType().equals("1")){
                        ((ViewHolder) mViewHolder).incensePriceTxt1.setText("0天玉");
                    }
                    else{
                        ((ViewHolder) mViewHolder).incensePriceTxt1.setText(mList.get(position).getList().get(0).getIncensePrice() + "天玉");
                    }
                }
            // The image is loaded into slot 1 only when the first item is non-null.
            ImageLoadUtil.loadImg(mContext, mList.get(position).getList().get(0).getIncenseImageUrl(), ((ViewHolder) mViewHolder).incenseImage1);
        }

            // Slot 2 is shown when the inner list has two or more items. INVISIBLE, not GONE,
            // keeps the slot's space in the layout.
            if(mList.get(position).getList().size() > 1){
                mViewHolder.incenseImageLine2.setVisibility(View.VISIBLE);
                mViewHolder.incenseTxtLine2.setVisibility(View.VISIBLE);
                // A null second item leaves slot 2 visible with the layout's default text and
                // image.
                if(mList.get(position).getList().get(1) != null){
                    mViewHolder.incenseNameTxt2.setText(mList.get(position).getList().get(1).getIncenseName());
                    // Slots 2 and 3 have no empty-type check. Type "1" still forces a price of 0,
                    // and other types print getIncensePrice with the suffix.
                    if(mList.get(position).getList().get(1).getType().equals("1")){
                        ((ViewHolder) mViewHolder).incensePriceTxt2.setText("0天玉");
                    }
                    else{
                        ((ViewHolder) mViewHolder).incensePriceTxt2.setText(mList.get(position).getList().get(1).getIncensePrice() + "天玉");
                    }
                    ImageLoadUtil.loadImg(mContext, mList.get(position).getList().get(1).getIncenseImageUrl(), mViewHolder.incenseImage2);
                }
            }else{
                mViewHolder.incenseImageLine2.setVisibility(View.INVISIBLE);
                mViewHolder.incenseTxtLine2.setVisibility(View.INVISIBLE);
            }

            // Slot 3 follows the same rules but needs three or more items. Items after the third
            // are never shown.
            if(mList.get(position).getList().size() > 2){
                mViewHolder.incenseImageLine3.setVisibility(View.VISIBLE);
                mViewHolder.incenseTxtLine3.setVisibility(View.VISIBLE);
                if(mList.get(position).getList().get(2) != null){
                    mViewHolder.incenseNameTxt3.setText(mList.get(position).getList().get(2).getIncenseName());
                    if(mList.get(position).getList().get(2).getType().equals("1")){
                        ((ViewHolder) mViewHolder).incensePriceTxt3.setText("0天玉");
                    }
                    else{
                        ((ViewHolder) mViewHolder).incensePriceTxt3.setText(mList.get(position).getList().get(2).getIncensePrice() + "天玉");
                    }
                    ImageLoadUtil.loadImg(mContext, mList.get(position).getList().get(2).getIncenseImageUrl(), mViewHolder.incenseImage3);
                }
            }else{
                mViewHolder.incenseImageLine3.setVisibility(View.INVISIBLE);
                mViewHolder.incenseTxtLine3.setVisibility(View.INVISIBLE);
            }

        ((ViewHolder) mViewHolder).incenseImageLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAppTempleIncenseListener != null){
                    // Passes the tag of the tapped image area through String.valueOf, so a view
                    // without a tag sends the text "null".
                    mAppTempleIncenseListener.onIncenseOnclick(position, String.valueOf(view.getTag()));
                }
            }
        });
        // Each listener keeps this row's position and sends the tapped view's tag as the second
        // argument.
        mViewHolder.incenseImageLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mAppTempleIncenseListener.onIncenseOnclick(position, String.valueOf(view.getTag()));
            }
        });
        mViewHolder.incenseImageLine3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mAppTempleIncenseListener.onIncenseOnclick(position, String.valueOf(view.getTag()));
            }
        });

        return convertView;
    }



    /**
     * Implemented by the host to handle a slot tap. incenseType carries the tapped view's tag as
     * text.
     */
    public interface AppTempleIncenseListener
    {

        public abstract void onIncenseOnclick(int position ,String incenseType);

    }

    /**
     * Child views for one row. A new holder is built for every row and is not stored as the view's
     * tag.
     */
    class ViewHolder {
        private ImageView incenseImage1;
        private ImageView incenseImage2;
        private ImageView incenseImage3;

        private TextView incenseNameTxt1;
        private TextView incensePriceTxt1;
        private TextView incenseNameTxt2;
        private TextView incensePriceTxt2;
        private TextView incenseNameTxt3;
        private TextView incensePriceTxt3;
        public LinearLayout incenseImageLine1;
        public LinearLayout incenseImageLine2;
        public LinearLayout incenseImageLine3;
        public LinearLayout incenseTxtLine2;
        public LinearLayout incenseTxtLine3;
    }

}
