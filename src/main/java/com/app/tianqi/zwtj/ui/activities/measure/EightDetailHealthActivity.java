/*
 * Shows one section of a detail record picked by the "id" intent extra. onCreate binds the views
 * and an empty list adapter, then postData sends a POST carrying that id under tag 0. When the
 * reply reaches onResponse, a failed result code becomes a toast. A successful reply is parsed
 * into EightHeathyEntry, and its getBaojian() part fills the text views, the two images and the
 * list rows.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.EightHeathyEntry;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @name 八字详情之养生保健
 */
public class EightDetailHealthActivity extends BaseActivity {
    private ListViewCannotScroll healthy_listview;
    private MyCharacterAdater mMyCharacterAdater;
    private String id;
    private TextView heathy_tv, yangshen_tv, shenghuo_tv, yinshi_tv, baojian_tv;
    private ImageView heathy_img, shenghuo_img;
    private EightHeathyEntry eightHeathyEntry;
    /**
     * Starts empty so the adapter reports zero rows until the reply arrives; onResponse replaces
     * this reference instead of adding to it.
     */
    private List<EightHeathyEntry.ContentBean.BaojianBean.ListAdviceBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_detail_healty_layout);
        // Must be read before postData runs, because the request sends this value as its only
        // parameter; if the extra is absent it is null and the map carries a null value.
        id = getIntent().getStringExtra("id");
        heathy_tv = findViewById(R.id.heathy_tv);
        heathy_img = findViewById(R.id.heathy_img);
        yangshen_tv = findViewById(R.id.yangshen_tv);
        shenghuo_tv = findViewById(R.id.shenghuo_tv);
        shenghuo_img = findViewById(R.id.shenghuo_img);
        yinshi_tv = findViewById(R.id.yinshi_tv);
        baojian_tv = findViewById(R.id.baojian_tv);
        healthy_listview = findViewById(R.id.healthy_listview);
        mMyCharacterAdater = new MyCharacterAdater();
        healthy_listview.setAdapter(mMyCharacterAdater);
        setTitle("养生保健");
        postData();
    }

    /**
     * 请求服务器查询接口
     */
    private void postData() {
        // The dialog opened here is closed at the top of onResponse, before the result code is
        // checked, so any reply, good or bad, dismisses it.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Tag 0 is the value onResponse switches on; a request sent with any other tag would match
        // no case and its successful reply would change nothing.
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
        // A reply whose result code is not success only shows the server's description as a short
        // toast and leaves every view as it was.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            switch (packageParams.getmTag()) {
                case 0:
                    eightHeathyEntry = JsonUtil.fromJson(result, EightHeathyEntry.class);
                    heathy_tv.setText(eightHeathyEntry.getContent().getBaojian().getTitleDesc());
                    // cimg feeds heathy_img and, below, simg feeds shenghuo_img.
                    ImageLoadUtil.loadImg(EightDetailHealthActivity.this, eightHeathyEntry.getContent().getBaojian().getCimg(), heathy_img);
                    yangshen_tv.setText(eightHeathyEntry.getContent().getBaojian().getYangs());
                    shenghuo_tv.setText(eightHeathyEntry.getContent().getBaojian().getShengh());
                    ImageLoadUtil.loadImg(EightDetailHealthActivity.this, eightHeathyEntry.getContent().getBaojian().getSimg(), shenghuo_img);
                    yinshi_tv.setText(eightHeathyEntry.getContent().getBaojian().getYins());
                    baojian_tv.setText(eightHeathyEntry.getContent().getBaojian().getBaoj());
                    // The list must be assigned before notifyDataSetChanged, since the adapter
                    // re-reads mList only when the list view asks it again after the notification.
                    mList = eightHeathyEntry.getContent().getBaojian().getListAdvice();
                    mMyCharacterAdater.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds no copy of the data: getCount, getItem and getView all read the activity's current
     * mList field, so swapping that field and notifying is enough to refresh.
     */
    class MyCharacterAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and convertView is not reused; each row shows
            // the item's title above its msg text.
            View inflate = LayoutInflater.from(EightDetailHealthActivity.this).inflate(R.layout.adapter_eight_detail_character_layout, null);
            TextView character_name = inflate.findViewById(R.id.character_name);
            TextView wuxing_desc = inflate.findViewById(R.id.wuxing_desc);
            character_name.setText(mList.get(position).getTitle());
            wuxing_desc.setText(mList.get(position).getMsg());
            return inflate;
        }
    }
}
