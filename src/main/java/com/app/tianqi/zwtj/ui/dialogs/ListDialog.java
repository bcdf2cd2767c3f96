/*
 * Shows a centred dialog that lists strings, one row per entry, and passes the tapped row's
 * position to a ListDialogLisTener. The adapter reads the outer list field on every call, so
 * setCount can swap in a new list and refresh the rows without rebuilding the view. setContext
 * detaches the current view and rebuilds the views and adapter through iniData. setDialogTitle
 * shows the title view with the given text.
 */
package com.app.tianqi.zwtj.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;

import java.util.List;

public class ListDialog extends BaseCustomDialog implements AdapterView.OnItemClickListener {

    private MyAdapter mMyAdapter;

    private ListView dialog_listview;

    private ListDialogLisTener mDialogLisTener;

    private Context context;

    /**
     * Only the list constructor sets this; after the other constructors it stays null until
     * setCount, and the adapter's getCount dereferences it.
     */
    private List<String> list;

    private View dialogView;

    private TextView title;

    private UserSharedper mUserSharedper;

    public interface ListDialogLisTener {

        void onListClick(int index);
    }

    public ListDialog(Context context, List<String> list) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        this.list = list;
        iniData();
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        iniData();
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        iniData();
    }

    // 更新列表
    public void setCount(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        mMyAdapter.notifyDataSetChanged();
    }

    void iniData() {

        mUserSharedper = new UserSharedper(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_list_view_layout, null);

        dialog_listview = (ListView) dialogView.findViewById(R.id.dialog_listview);
        title = (TextView) dialogView.findViewById(R.id.title);

        mMyAdapter = new MyAdapter();
        dialog_listview.setAdapter(mMyAdapter);
        dialog_listview.setOnItemClickListener(this);

        this.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The view keeps MATCH_PARENT width, with no window-width adjustment, and wraps its
        // height.
        this.addContentView(dialogView, layoutP);

    }


    class MyAdapter extends BaseAdapter {


        private TextView shopName;

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so each row shows
            // list.get(position) from the current list.
            View view = View.inflate(context, R.layout.adapter_simple_layout, null);//动态加载xml

            shopName = (TextView) view.findViewById(R.id.shopName);

            shopName.setText(list.get(position));

            return view;
        }

    }


    public void showDialog() {
        this.show();
    }

    public void setListDialogLisTener(ListDialogLisTener dialogLisTener) {
        mDialogLisTener = dialogLisTener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index in list, so list.get(position) is the tapped string.
        if (null != mDialogLisTener) {
            mDialogLisTener.onListClick(position);
        }
    }

    public void setContext(Context context) {
        this.context = context;
        // Detaches the old view so that addContentView in iniData leaves only the new one; iniData
        // also builds a new adapter over the current list.
        if (dialogView != null && dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        iniData();
    }

    public void setDialogTitle(String titleStr) {
        title.setText(titleStr);
        title.setVisibility(View.VISIBLE);
    }
}
