/*
 * Shows a detail section with two lists, for the record picked by the "id" intent extra. onCreate
 * binds titles, images and two list views, each with its own adapter over an initially empty
 * field, then postData sends the id as a POST with tag 0. onResponse parses a successful reply
 * into EightLifeLuckEntry and checks the havedata flag of its getDayun() part. On "0" it only
 * shows the server's description. On "1" it swaps in both lists from getRensheng() and
 * getXianxing(), notifies both adapters, sets both titles and loads two images.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightLifeLuckEntry;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.ui.widgets.PolygonView;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @name 八字详情之人生大运
 */
public class EightDetailLifeLuckActivity extends BaseActivity {
    private PolygonView polygonview;
    private TextView life_tv;
    private ListView luck_listview;
    private String id;
    private BuyDialog mCommonDialog;
    private EightLifeLuckEntry eightLifeLuckEntry;
    /**
     * Backs MyLifeLuckAdapter; starts empty so the first list shows no rows before the reply.
     */
    private List<EightLifeLuckEntry.ContentBean.DayunBean.RenshengBean.ListBean> mList1 = new ArrayList<>();
    /**
     * Backs MyLifeLuckTwoAdapter, filled from a different part of the reply than mList1 but shown
     * with the same row layout.
     */
    private List<EightLifeLuckEntry.ContentBean.DayunBean.XianxingBean.ListBeanX> mList2 = new ArrayList<>();
    private MyLifeLuckAdapter mMyLifeLuckAdapter;
    private MyLifeLuckTwoAdapter mMyLifeLuckTwoAdapter;
    private ImageView life_luck_image1, life_luck_image2;
    private ListViewCannotScroll life_luck_listview1, life_luck_listview2;
    private TextView life_luck_title1, life_luck_title2;
    private View eightHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_detail_life_luck_layout);
        // Captured before postData, which sends it as the only request parameter.
        id = getIntent().getStringExtra("id");
        setTitle("人生大运");
        life_luck_title1 = findViewById(R.id.life_luck_title1);
        life_luck_image1 = findViewById(R.id.life_luck_image1);
        life_luck_listview1 = findViewById(R.id.life_luck_listview1);
        life_luck_title2 = findViewById(R.id.life_luck_title2);
        life_luck_image2 = findViewById(R.id.life_luck_image2);
        life_luck_listview2 = findViewById(R.id.life_luck_listview2);
        mMyLifeLuckAdapter = new MyLifeLuckAdapter();
        mMyLifeLuckTwoAdapter = new MyLifeLuckTwoAdapter();
        life_luck_listview1.setAdapter(mMyLifeLuckAdapter);
        life_luck_listview2.setAdapter(mMyLifeLuckTwoAdapter);
        postData();
    }

    /**
     * 请求服务器查询接口
     */
    private void postData() {
        // Closed again at the start of onResponse whatever the result code.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Tag 0 must match the case in onResponse; the URL and parameter are the same as the other
        // detail screens in this package, so only the parsing below differs.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // Any non-success code stops here with a toast and no view changes.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            switch (packageParams.getmTag()) {
                case 0:
                    eightLifeLuckEntry = JsonUtil.fromJson(result, EightLifeLuckEntry.class);
                    // havedata is compared as a string: "0" shows the desc as a toast, "1" fills
                    // the screen, and any other value falls through both branches and leaves the
                    // screen empty.
                    if (eightLifeLuckEntry.getContent().getDayun().getHavedata().equals("0")) {
                        showShortToast(eightLifeLuckEntry.getContent().getDayun().getDesc());
                    } else if (eightLifeLuckEntry.getContent().getDayun().getHavedata().equals("1")) {
                        // Each list is assigned before its adapter is notified, so the list view
                        // re-reads the new size and rows; doing it in the other order would leave
                        // the old rows until the next notification.
                        mList1 = eightLifeLuckEntry.getContent().getDayun().getRensheng().getList();
                        mMyLifeLuckAdapter.notifyDataSetChanged();
                        mList2 = eightLifeLuckEntry.getContent().getDayun().getXianxing().getList();
                        mMyLifeLuckTwoAdapter.notifyDataSetChanged();
                        life_luck_title1.setText(eightLifeLuckEntry.getContent().getDayun().getRensheng().getDesc());
                        life_luck_title2.setText(eightLifeLuckEntry.getContent().getDayun().getXianxing().getDesc());
                        // cimg goes to the first image and simg to the second, matching the order
                        // of the two titles above.
                        ImageLoadUtil.loadImg(EightDetailLifeLuckActivity.this, eightLifeLuckEntry.getContent().getDayun().getCimg(), life_luck_image1);
                        ImageLoadUtil.loadImg(EightDetailLifeLuckActivity.this, eightLifeLuckEntry.getContent().getDayun().getSimg(), life_luck_image2);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads mList1 on every call and keeps no copy, so reassigning the field in onResponse is what
     * changes its rows.
     */
    class MyLifeLuckAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList1.size();
        }

        @Override
        public Object getItem(int position) {
            return mList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row per call without reusing convertView; the time, time description
            // and fortune text fill its three text views.
            View inflate = LayoutInflater.from(EightDetailLifeLuckActivity.this).inflate(R.layout.adapter_eight_detail_life_luck_layout, null);
            TextView character_name = inflate.findViewById(R.id.character_name);
            TextView wuxing_desc = inflate.findViewById(R.id.wuxing_desc);
            TextView desc = inflate.findViewById(R.id.desc);
            character_name.setText(mList1.get(position).getTime());
            wuxing_desc.setText(mList1.get(position).getTime_desc());
            // The fortune value is shown after a fixed label prefix, so a value of "X" is
            // displayed as that prefix followed by "X".
            desc.setText("运势：" + mList1.get(position).getYunshi());
            return inflate;
        }
    }

    /**
     * Same row logic as MyLifeLuckAdapter but over mList2; a change to one row layout affects both
     * lists.
     */
    class MyLifeLuckTwoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList2.size();
        }

        @Override
        public Object getItem(int position) {
            return mList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Shares adapter_eight_detail_life_luck_layout with the first adapter, so both lists
            // must keep character_name, wuxing_desc and desc view ids.
            View inflate = LayoutInflater.from(EightDetailLifeLuckActivity.this).inflate(R.layout.adapter_eight_detail_life_luck_layout, null);
            TextView character_name = inflate.findViewById(R.id.character_name);
            TextView wuxing_desc = inflate.findViewById(R.id.wuxing_desc);
            TextView desc = inflate.findViewById(R.id.desc);
            character_name.setText(mList2.get(position).getTime());
            wuxing_desc.setText(mList2.get(position).getTime_desc());
            desc.setText("运势：" + mList2.get(position).getYunshi());
            return inflate;
        }
    }
}
