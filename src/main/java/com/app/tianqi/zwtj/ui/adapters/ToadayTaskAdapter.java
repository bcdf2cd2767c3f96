/*
 * Shows today's tasks as list rows, each with an icon, a description and a status button, reusing
 * row views that the list hands back. One click listener from the constructor is shared by all
 * unfinished rows. Each row's clickable view carries its task id as a tag, so that one listener
 * can tell which task was tapped.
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
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.models.TodayTaskEntry;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class ToadayTaskAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TodayTaskEntry.ContentBean.ListBean> mData = null;
    private View.OnClickListener onClickListener;

    public ToadayTaskAdapter(List<TodayTaskEntry.ContentBean.ListBean> mData, Context context,
                             View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled row is offered, so each view state below must be set on
        // both branches of the status check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_today_task, null);
        }

        // Child views are fetched through ViewHolderUtil on every bind rather than through a
        // holder kept here.
        View ls1 = ViewHolderUtil.get(convertView, R.id.ls1);
        TextView tv_done = (TextView) ViewHolderUtil.get(convertView, R.id.tv_done2);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        ImageView iv_header = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_header);


        TodayTaskEntry.ContentBean.ListBean listBean = mData.get(position);

        ImageLoadUtil.loadImg(context, listBean.getIcon(), iv_header);
        tv_title.setText(listBean.getDescX());
        // Finished tasks are disabled and have their listener removed, so a recycled row that came
        // from an unfinished task does not stay clickable. Any other status enables the row and
        // attaches the shared listener.
        if (listBean.getStatus().equals("1")) {//1完成  0未完成
            tv_done.setText("完成");
            ls1.setEnabled(false);
            ls1.setOnClickListener(null);
        } else {
            tv_done.setText("前往");
            ls1.setEnabled(true);
            ls1.setOnClickListener(onClickListener);
        }
        // The tag is refreshed on every bind so a recycled row never reports the previous task's
        // id; nullToStr turns a missing tid into a string.
        ls1.setTag(StrUtil.nullToStr(listBean.getTid()));

        return convertView;
    }
}
