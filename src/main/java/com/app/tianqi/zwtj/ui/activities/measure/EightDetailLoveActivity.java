/*
 * Shows a detail section for the record picked by the "id" intent extra. onCreate binds two text
 * and image pairs, a title and a list, then postData posts the id with tag 0. onResponse turns a
 * successful reply into EightLoveEntry. Its getHunpei() part gives the list rows and title, and
 * its getAiqing() part fills the two texts and images.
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
import com.app.tianqi.zwtj.models.EightLoveEntry;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @name 八字详情之爱情婚配
 */
public class EightDetailLoveActivity extends BaseActivity {
    private String id;
    private ImageView nvxing_image, nanxing_image;
    private TextView nvxing_text, nanxing_text, jinyu_title_text;
    private ListViewCannotScroll jinyu_listview;
    private MyCharacterAdater mMyCharacterAdater;
    private EightLoveEntry eightLoveEntry;
    /**
     * Empty until the reply arrives, so the list starts with zero rows; onResponse replaces the
     * reference.
     */
    private List<EightLoveEntry.ContentBean.HunpeiBean.ListAdviceBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_detail_love_layout);
        nvxing_text = findViewById(R.id.nvxing_text);
        nvxing_image = findViewById(R.id.nvxing_image);
        nanxing_text = findViewById(R.id.nanxing_text);
        nanxing_image = findViewById(R.id.nanxing_image);
        jinyu_title_text = findViewById(R.id.jinyu_title_text);
        jinyu_listview = findViewById(R.id.jinyu_listview);
        mMyCharacterAdater = new MyCharacterAdater();
        jinyu_listview.setAdapter(mMyCharacterAdater);
        // Read after the views are bound but before postData, which sends it as the only
        // parameter.
        id = getIntent().getStringExtra("id");
        setTitle("婚姻爱情");
        postData();
    }

    /**
     * 请求服务器查询接口
     */
    private void postData() {
        // The dialog is dismissed at the top of onResponse for every reply it receives.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Tag 0 is the only value onResponse handles.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // Failure replies show the server's description and leave the views unchanged.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            switch (packageParams.getmTag()) {
                case 0:
                    eightLoveEntry = JsonUtil.fromJson(result, EightLoveEntry.class);
                    // Swapping the list and then notifying makes the adapter re-read mList; the
                    // text and images below do not depend on this order.
                    mList = eightLoveEntry.getContent().getHunpei().getListAdvice();
                    mMyCharacterAdater.notifyDataSetChanged();
                    nvxing_text.setText(eightLoveEntry.getContent().getAiqing().getWomen());
                    // cimg goes to nvxing_image and simg to nanxing_image, each beside the text
                    // from getWomen() or getMen().
                    ImageLoadUtil.loadImg(EightDetailLoveActivity.this, eightLoveEntry.getContent().getAiqing().getCimg(), nvxing_image);
                    nanxing_text.setText(eightLoveEntry.getContent().getAiqing().getMen());
                    ImageLoadUtil.loadImg(EightDetailLoveActivity.this, eightLoveEntry.getContent().getAiqing().getSimg(), nanxing_image);
                    jinyu_title_text.setText(eightLoveEntry.getContent().getHunpei().getTitleDesc());
                    break;
            }
        }

    }

    /**
     * Reads the activity's mList field on each call and holds no copy of its own.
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
            // A new row is inflated per call and convertView is not reused; each row has a title
            // plus two label-and-value lines.
            View inflate = LayoutInflater.from(EightDetailLoveActivity.this).inflate(R.layout.adapter_eight_detail_love_layout, null);
            TextView love_text = inflate.findViewById(R.id.love_text);
            TextView love_yi = inflate.findViewById(R.id.love_yi);
            TextView love_ji = inflate.findViewById(R.id.love_ji);
            love_text.setText(mList.get(position).getTitle());
                // getHtmlFromStrs pairs a fixed label shown in #333333 with the item's yi value in
                // the lighter #999999, so label and value differ in colour within one text view.
                love_yi.setText(CommonUtil.getHtmlFromStrs("宜：","#333333",mList.get(position).getYi(),"#999999"));
                // Same pairing for the ji value, with the same two colours as the line above.
                love_ji.setText(CommonUtil.getHtmlFromStrs("忌：","#333333",mList.get(position).getJi(),"#999999"));
            return inflate;
        }
    }
}
