/*
 * Shows a list of options anchored to the bottom of the screen, with a cancel button and an
 * optional title row at the top. The two list-taking constructors copy the options into items and
 * put a non-empty title at index 0. The layout, adapter and click listener are built only in
 * onCreate. The caller's OnItemClickListener is set straight on the ListView, so positions count
 * the title row too. ListAdapter picks each row's background by its place in items, and text spans
 * set with setItemSS override the plain text row by row.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表
 */
public class ListItemDialog extends Dialog {
    /**
     * Holds the title, when there is one, at index 0, followed by the options in order.
     */
    private List<String> items;//选项内容
    private List<SpannableString> itemSS;
    private AdapterView.OnItemClickListener listener; //选项内容的item事件
    private ListView mListView;
    private Button cancel;
    private Context mContext;
    private boolean haveTitle = false;
    private String title;
    private boolean isSetTextDelRed = true;

    public ListItemDialog(Context context, int theme) {
        super(context, R.style.basedialog_style);
    }

    public ListItemDialog(Context context, String cusTitle, List<String> cusItems, AdapterView.OnItemClickListener cusListener) {
        super(context, R.style.basedialog_style);
        this.mContext = context;
        this.title = cusTitle;
        this.items = new ArrayList<String>();
        // An empty title adds no row, so haveTitle stays false and positions map straight to
        // options; with title "A" and options [x, y], items is [A, x, y] and y is at position 2.
        if (!StrUtil.isEmpty(title)) {
            haveTitle = true;
            items.add(0, title);
        }
        for (String i : cusItems) {
            items.add(i);
        }
        this.listener = cusListener;
    }

    /**
     * Same as the List constructor, copying from the array.
     */
    public ListItemDialog(Context context, String cusTitle, String[] cusItems, AdapterView.OnItemClickListener itemlistener) {
        super(context, R.style.basedialog_style);
        this.mContext = context;
        this.title = cusTitle;
        this.items = new ArrayList<String>();
        if (!StrUtil.isEmpty(title)) {
            haveTitle = true;
            items.add(0, title);
        }
        for (String i : cusItems) {
            items.add(i);
        }
        this.listener = itemlistener;
    }

    public ListItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public boolean haveTitle() {
        return haveTitle;
    }

    /**
     * Spans line up with items by position, title included: with a title, itemSSs[0] goes to the
     * hidden text view of the title row and itemSSs[1] styles the first option. A shorter array
     * leaves the remaining rows with plain text. The spans apply to rows drawn after the call.
     */
    public void setItemSS(SpannableString[] itemSSs) {
        itemSS = new ArrayList<>();
        for (SpannableString ss : itemSSs) {
            itemSS.add(ss);
        }
    }

    public void setSetTextDelRed(boolean setTextDelRed) {
        isSetTextDelRed = setTextDelRed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog_view);
        cancel = (Button) findViewById(R.id.setting_dialog_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView = (ListView) findViewById(R.id.seting_dialog_listview);
        ListAdapter listadapter = new ListAdapter(haveTitle, mContext);
        mListView.setAdapter(listadapter);
        // The caller's listener gets raw positions, including 0 for the title row when haveTitle
        // is true.
        mListView.setOnItemClickListener(listener);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void show() {
        // Gravity is set on every show, before super.show, which keeps the dialog at the bottom of
        // the screen.
        Window win = getWindow();  //得到dialog的窗口
        //设置位置
        win.setGravity(Gravity.BOTTOM);
        super.show();
    }


    class ListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Copied from the dialog through the constructor; decides whether row 0 is drawn as a
         * title.
         */
        private boolean haveTitle = false;
        /**
         * Built from the dialog's mContext when the adapter is created, so mContext must already
         * be set.
         */
        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        public ListAdapter(boolean ht, Context c) {
            this.haveTitle = ht;
            this.context = c;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Rows are recycled: a new row stores its views in a ViewHolder tag, and a reused row
            // gets them back from that tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.setting_item_view, null);
                mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.setting_dialog_tv);
                mViewHolder.mTitleView = (TextView) convertView.findViewById(R.id.setting_dialog_title);
                mViewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.setting_dialog_layout);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Background by place: with a title and three options (size 4), row 0 is the title on
            // settingdialog_topbtn, rows 1 and 2 use the centre selector and row 3 the bottom
            // selector. Without a title, row 0 uses the top selector.
            if (position == 0) {
                if (haveTitle) {
                    mViewHolder.mTitleView.setVisibility(View.VISIBLE);
                    mViewHolder.mTextView.setVisibility(View.GONE);
                    mViewHolder.mTitleView.setText(items.get(position));
                    mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn);
                } else {
                    mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn_selector);
                }
            } else if (items.size() - 1 == position) {
                mViewHolder.mTitleView.setVisibility(View.GONE);
                mViewHolder.mTextView.setVisibility(View.VISIBLE);
                mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_bottombtn_selector);
            } else if (items.size() - 1 == 1) {
                mViewHolder.mTitleView.setVisibility(View.GONE);
                mViewHolder.mTextView.setVisibility(View.VISIBLE);
                mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
            } else {
                mViewHolder.mTitleView.setVisibility(View.GONE);
                mViewHolder.mTextView.setVisibility(View.VISIBLE);
                mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_centrebtn_selector);
            }
            // A single-item list overrides the choice above: its only row shows the text view on
            // the middle selector, even when that item is the title.
            if (items.size() == 1) {
                mViewHolder.mTitleView.setVisibility(View.GONE);
                mViewHolder.mTextView.setVisibility(View.VISIBLE);
                mViewHolder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
            }

            // A span for this position wins over the plain string.
            if (itemSS != null && position < itemSS.size()) {
                mViewHolder.mTextView.setText(itemSS.get(position));
            } else {
                mViewHolder.mTextView.setText(items.get(position));
            }

            return convertView;
        }


        class ViewHolder {
            RelativeLayout mLayout;
            TextView mTextView;
            TextView mTitleView;

        }
    }

}
