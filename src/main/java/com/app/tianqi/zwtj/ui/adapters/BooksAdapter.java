/*
 * Lays a flat list of book entries out two per row: row n shows entries 2n and 2n+1 side by side,
 * each as an image with a title. getCount halves the list size, and getView reads both entries of
 * a row, then either blanks a slot or binds its icon, title, click listener and a numeric tag
 * under R.id.tag_01. The one click listener passed in is shared by every shown image.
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
import com.app.tianqi.zwtj.models.BooksEntry;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.app.tianqi.zwtj.utils.ViewHolderUtil;

import java.util.List;

public class BooksAdapter extends BaseAdapter {

    /**
     * ListView的数据源
     */
    private List<BooksEntry.ContentBean.BooklistBean> mData = null;

    /**
     * Context对象
     */
    private Context context;
    /**
     * 交互接口
     */
    private View.OnClickListener onClickListener;
    /**
     * 列表UI渲染
     */
    private LayoutInflater inflater;

    /**
     * 1.构造方法
     *
     * @param data:数据源
     * @param context:Context对象
     */
    public BooksAdapter(List<BooksEntry.ContentBean.BooklistBean> data, Context context, View.OnClickListener listener) {
        this.mData = data;
        this.context = context;
        this.onClickListener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 2.返回数据大小
     */
    @Override
    public int getCount() {
        // Integer division rounds down, so 5 entries give 2 rows and the entry at index 4 is never
        // shown; an empty list gives 0 rows.
        return mData.size() / 2;
    }

    /**
     * 3.返回条目数据
     */
    @Override
    public Object getItem(int positon) {
        return mData.get(positon);
    }

    /**
     * 4.返回条目Item的ID值
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 5.返回条目View对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is fully rebound below, including visibility and listener, so nothing
        // from its earlier position stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_book_item, null);
        }
        // For row 1 these are entries 2 and 3, so the list must hold at least 2 * count entries.
        BooksEntry.ContentBean.BooklistBean booklistbean1 = mData.get(position * 2);
        BooksEntry.ContentBean.BooklistBean booklistbean2 = mData.get(position * 2 + 1);
        TextView tv_title1 = ViewHolderUtil.get(convertView, R.id.tv_title1);
        TextView tv_title2 = ViewHolderUtil.get(convertView, R.id.tv_title2);
        ImageView iv_header1 = ViewHolderUtil.get(convertView, R.id.iv_header1);
        ImageView iv_header2 = ViewHolderUtil.get(convertView, R.id.iv_header2);

        // A name equal to "3333" blanks the slot: text cleared, image hidden but still taking its
        // space, and clicks removed.
        if(StrUtil.nullToStr(booklistbean1.getName()).equals("3333")){
            tv_title1.setText("");
            iv_header1.setVisibility(View.INVISIBLE);
            iv_header1.setOnClickListener(null);
        }else {
            iv_header1.setOnClickListener(onClickListener);
            iv_header1.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImg(context,booklistbean1.getIcon(),iv_header1);
            tv_title1.setText(CommonUtil.getHtmlFromStrs("\u7ecf\u4e66:","#fff1b7",booklistbean1.getName(),"#ffdc39"));
            // The tag is the entry index plus two, so row 0 tags its left image 2 and row 1 tags
            // it 4.
            iv_header1.setTag(R.id.tag_01,position * 2+2);
        }
        if(StrUtil.nullToStr(booklistbean2.getName()).equals("3333")){
            tv_title2.setText("");
            iv_header2.setVisibility(View.INVISIBLE);
            iv_header2.setOnClickListener(null);
        }else {

            iv_header2.setOnClickListener(onClickListener);
            ImageLoadUtil.loadImg(context,booklistbean2.getIcon(),iv_header2);
            iv_header2.setVisibility(View.VISIBLE);
            tv_title2.setText(CommonUtil.getHtmlFromStrs("\u7ecf\u4e66:","#fff1b7",booklistbean2.getName(),"#ffdc39"));
            // The right image's tag is one more than the left's: 3 for row 0, 5 for row 1.
            iv_header2.setTag(R.id.tag_01,position * 2+1+2);
        }

        return convertView;
    }


}
