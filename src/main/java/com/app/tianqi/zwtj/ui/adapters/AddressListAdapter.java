/*
 * Binds address entries to rows that show recipient, phone and address, a default-address toggle,
 * an edit button and, in selection mode, a check mark. Clicks go to listeners passed in by the
 * owner. Each clickable view carries its row position as its tag, so one shared listener can tell
 * rows apart. Selection mode is on while id is non-empty, and the row whose entry id equals it is
 * shown as selected.
 */
package com.app.tianqi.zwtj.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.models.UserAddressListEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private List<UserAddressListEntry.ContentBean> mData = null;

    private View.OnClickListener mUpdataClickListener;
    private View.OnClickListener mDefaultClickListener;
    private LayoutInflater inflater;
    /**
     * Id of the selected address; the empty default hides every check mark.
     */
    private String id = "";
    private View.OnClickListener mSelectClickListener;

    /**
     * Leaves mSelectClickListener null, so check marks shown after a non-empty setId get a null
     * click listener.
     */
    public AddressListAdapter(List<UserAddressListEntry.ContentBean> mData, Context context,
                              View.OnClickListener mUpdataClickListener, View.OnClickListener mDefaultClickListener) {
        this.mData = mData;
        this.mUpdataClickListener = mUpdataClickListener;
        this.mDefaultClickListener = mDefaultClickListener;
        inflater = LayoutInflater.from(context);
    }

    public AddressListAdapter(List<UserAddressListEntry.ContentBean> mData, Context context,
                              View.OnClickListener mUpdataClickListener, View.OnClickListener mDefaultClickListener, View.OnClickListener mSelectClickListener) {
        this.mData = mData;
        this.mUpdataClickListener = mUpdataClickListener;
        this.mDefaultClickListener = mDefaultClickListener;
        this.mSelectClickListener = mSelectClickListener;
        inflater = LayoutInflater.from(context);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        // Every row reports id 0, so rows are told apart by position, which the tags below carry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again in full below: text, check-mark visibility and default
        // label are set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_address, null);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_phone = ViewHolderUtil.get(convertView, R.id.tv_phone);
        TextView tv_content = ViewHolderUtil.get(convertView, R.id.tv_content);
        TextView tv_done = ViewHolderUtil.get(convertView, R.id.tv_done);
        View iv_done = ViewHolderUtil.get(convertView, R.id.iv_done);
        View lly_done = ViewHolderUtil.get(convertView, R.id.lly_done);

        View iv_check = ViewHolderUtil.get(convertView, R.id.iv_check);

        UserAddressListEntry.ContentBean bean = mData.get(position);
        if (StrUtil.isEmpty(id)) {
            iv_check.setVisibility(View.GONE);
        } else {
            iv_check.setVisibility(View.VISIBLE);
            iv_check.setTag(position);
            iv_check.setOnClickListener(mSelectClickListener);
            // The check mark is selected only when the entry's id string equals id.
            iv_check.setSelected(id.equals(bean.getId()));
        }
        name.setText("收货人：" + StrUtil.nullToStr(bean.getName()));
        tv_phone.setText("" + StrUtil.nullToStr(bean.getMobile()));
        tv_content.setText("" + StrUtil.nullToStr(bean.getAddress()));
        // choose "1" marks the default address, whose label is shown unselected; any other value
        // offers "set as default" and is shown selected.
        if (bean.getChoose().equals("1")) {
            tv_done.setSelected(false);
            tv_done.setText("默认地址");
        } else {
            tv_done.setText("设为默认");
            tv_done.setSelected(true);
        }
        // lly_done goes to the default listener and iv_done to the update listener; both find the
        // row from the position tag.
        lly_done.setTag(position);
        iv_done.setTag(position);
        lly_done.setOnClickListener(mDefaultClickListener);
        iv_done.setOnClickListener(mUpdataClickListener);
        return convertView;
    }
}
