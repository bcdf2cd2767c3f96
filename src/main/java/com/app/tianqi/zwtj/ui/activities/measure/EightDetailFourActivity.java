/*
 * Shows the four-pillar detail page for the record named by the "id" intent extra. It posts that
 * id to the eight-detail endpoint with tag 0, and in the callback fills four text views and three
 * images from the parsed EightFourEntry. As in the other detail screens, a havedata of "0" toasts
 * the server description, "1" fills the views, and any other value leaves the page unchanged.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.os.Bundle;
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
import com.app.tianqi.zwtj.models.EightFourEntry;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class EightDetailFourActivity extends BaseActivity {

    /**
     * Record id from the intent; it is the only parameter sent by postData.
     */
    private String id;
    private TextView shengnian_title;
    private TextView shengyue_title;
    private TextView shengri_title;
    private TextView shengshi_title;
    private ImageView shengnian_img;
    private ImageView shengyue_img;
    private ImageView shengri_img;
    private ImageView shengshi_img;

    private EightFourEntry eightFourEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eight_detail_four_layout);
        this.id = getIntent().getStringExtra("id");
        this.shengnian_title = (TextView) findViewById(R.id.shengnian_title);
        this.shengyue_title = (TextView) findViewById(R.id.shengyue_title);
        this.shengri_title = (TextView) findViewById(R.id.shengri_title);
        this.shengshi_title = (TextView) findViewById(R.id.shengshi_title);
        this.shengnian_img = (ImageView) findViewById(R.id.shengnian_img);
        this.shengyue_img = (ImageView) findViewById(R.id.shengyue_img);
        this.shengri_img = (ImageView) findViewById(R.id.shengri_img);

        setTitle("四柱算命");
        postData();
    }

    /**
     * Shows the loading dialog and posts {"id": id} with tag 0; onResponse hides the dialog when
     * the reply arrives.
     */
    private void postData() {
        showLoadDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String response, Call call, Response mResponse, NetPackageParams packageParams) {
        super.onResponse(response, call, mResponse, packageParams);

        // Hidden before the result is checked, so the dialog closes whether the request succeeded
        // or not.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());

        // A non-success result code only toasts the server's description.
        if (NetHelper.getResultByJson(response) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(response));
        } else {
            if (packageParams.getmTag() == 0) {
                //json解析
                eightFourEntry = JsonUtil.fromJson(response, EightFourEntry.class);
                if (eightFourEntry.getContent().getHavedata().equals("0")) {
                    showShortToast(eightFourEntry.getContent().getDesc());
                } else if (eightFourEntry.getContent().getHavedata().equals("1")) {
                    // The sizhu list is read at fixed positions 0 to 3, one per text view in year,
                    // month, day, hour order; fewer than four entries throws an
                    // IndexOutOfBoundsException.
                    shengnian_title.setText(eightFourEntry.getContent().getSizhu().get(0).getContent());
                    shengyue_title.setText(eightFourEntry.getContent().getSizhu().get(1).getContent());
                    shengri_title.setText(eightFourEntry.getContent().getSizhu().get(2).getContent());
                    shengshi_title.setText(eightFourEntry.getContent().getSizhu().get(3).getContent());
                    // cimg, simg and timg go to the first three image views in that order.
                    ImageLoadUtil.loadImg(EightDetailFourActivity.this, eightFourEntry.getContent().getCimg(), shengnian_img);
                    ImageLoadUtil.loadImg(EightDetailFourActivity.this, eightFourEntry.getContent().getSimg(), shengyue_img);
                    ImageLoadUtil.loadImg(EightDetailFourActivity.this, eightFourEntry.getContent().getTimg(), shengri_img);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
