/*
 * Shows a text-only detail section for the record picked by the "id" intent extra. onCreate binds
 * two text views and two images, then postData posts the id with tag 0. A successful reply is
 * parsed into EightWordMonEntry. The getShicai() list is joined into one block of text, and the
 * single caiyun string and the two images come from the same part.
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
import com.app.tianqi.zwtj.models.EightWordMonEntry;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @name 八字详情之事业财运
 */
public class EightDetailMonWorkLuckActivity extends BaseActivity {
    private String id;
    private EightWordMonEntry eightWordMonEntry;
    private TextView caiyun_text, shiye_text;
    private ImageView caiyun_image, shiye_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_detail_mon_word_layout);
        // Must be set before postData, which sends it as the only request parameter.
        id = getIntent().getStringExtra("id");
        caiyun_text = findViewById(R.id.caiyun_text);
        caiyun_image = findViewById(R.id.caiyun_image);
        shiye_text = findViewById(R.id.shiye_text);
        shiye_image = findViewById(R.id.shiye_image);
        setTitle("事业财运");
        postData();
    }

    /**
     * 请求服务器查询接口
     */
    private void postData() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Tag 0 is the only case onResponse acts on.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlEightDetail, params, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // On a non-success code only a toast appears and no text is set.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            switch (packageParams.getmTag()) {
                case 0:
                    eightWordMonEntry = JsonUtil.fromJson(result, EightWordMonEntry.class);
                    // Joins the shiye entries with a blank line between them and none after the
                    // last: ["A","B","C"] gives "A\n\nB\n\nC", one entry gives just "A", and an
                    // empty list gives "".
                    StringBuffer shiyeStr = new StringBuffer();
                    for (int i = 0; i < eightWordMonEntry.getContent().getShicai().getShiye().size(); i++) {
                        // Checking for the last index is what keeps a trailing "\n\n" off the end
                        // of the text.
                        if (i == eightWordMonEntry.getContent().getShicai().getShiye().size() - 1) {
                            shiyeStr.append(eightWordMonEntry.getContent().getShicai().getShiye().get(i));
                        } else {
                            shiyeStr.append(eightWordMonEntry.getContent().getShicai().getShiye().get(i)).append("\n\n");
                        }
                    }
                    shiye_text.setText(shiyeStr.toString());
                    caiyun_text.setText(eightWordMonEntry.getContent().getShicai().getCaiyun());
                    // cimg feeds caiyun_image and simg feeds shiye_image, matching the two text
                    // views above.
                    ImageLoadUtil.loadImg(EightDetailMonWorkLuckActivity.this, eightWordMonEntry.getContent().getShicai().getCimg(), caiyun_image);
                    ImageLoadUtil.loadImg(EightDetailMonWorkLuckActivity.this, eightWordMonEntry.getContent().getShicai().getSimg(), shiye_image);
                    break;
            }
        }
    }
}
