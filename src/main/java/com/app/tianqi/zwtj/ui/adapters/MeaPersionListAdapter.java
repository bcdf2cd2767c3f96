/*
 * Binds a list of measured persons to rows that show a name, a birthday, a relation label and a
 * gender icon. getView reuses the row the list passes in when there is one, finds its child views
 * through ViewHolderUtil, and fills them from the entry at that position. The relation text comes
 * from mRelaMap, which callers can replace with setmRelaMap before the list is drawn or refreshed.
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
import com.app.tianqi.zwtj.models.MeasurePresonListEntry;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 测算列表
 */
public class MeaPersionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MeasurePresonListEntry.ContentBean.ListBean> mData;
    private Context context;
    /**
     * Maps a relation code from an entry to the text shown in the relation field. It starts empty,
     * and getView falls back to the raw code only when this field is set to null.
     */
    private HashMap<String, String> mRelaMap = new HashMap<String, String>();

    public HashMap<String, String> getmRelaMap() {
        return mRelaMap;
    }

    public void setmRelaMap(HashMap<String, String> mRelaMap) {
        this.mRelaMap = mRelaMap;
    }

    public MeaPersionListAdapter(List<MeasurePresonListEntry.ContentBean.ListBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        DipUtil.getWindowWidth(context);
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
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MeasurePresonListEntry.ContentBean.ListBean bean = mData.get(position);

        // Only a fresh row is inflated. Every field is rewritten below, so a reused row keeps
        // nothing from its earlier entry.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_measure_persion_list, null);
        }
        ImageView iv_header = ((ImageView) ViewHolderUtil.get(convertView, R.id.iv_header));
        TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_rela = ViewHolderUtil.get(convertView, R.id.tv_rela);
        TextView tv_content = (TextView) ViewHolderUtil.get(convertView, R.id.tv_content);
        tv_name.setText(StrUtil.nullToStr(bean.getUsername()));
        tv_content.setText(StrUtil.nullToStr(bean.getBirthday()));
        // The relation code is the map key, so with a non-null map the text shown is whatever the
        // map holds for that code.
        if (mRelaMap != null) {
            tv_rela.setText("" + mRelaMap.get(StrUtil.nullToStr(bean.getRelation())));
        } else {
            tv_rela.setText(StrUtil.nullToStr(bean.getRelation()));
        }
        // Only the string "1" selects the man icon, and any other value shows the woman icon.
        if (bean.getSex().equals("1")) {
            iv_header.setImageResource(R.drawable.fortune_man);
        } else {
            iv_header.setImageResource(R.drawable.fortune_woman);
        }
        return convertView;
    }
}
