/*
 * Offers a paid blessing that the user confirms through a dialog, then sends its result back to
 * TempleActivity. The shared action field records which step the dialog is confirming, so onSure
 * knows what to do. Confirming the purchase posts the request. A successful response reopens the
 * dialog as a notice, and confirming that notice finishes the screen with index "2". Cancelling
 * from the screen finishes it with index "1".
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class BlessingActivity extends BaseTempleActivity implements View.OnClickListener, CommonDialog.CommonDialogLisTener {

    private TextView bless_txt;
    private ImageView bless_cancel_image;
    private LinearLayout bless_yes_image_line;
    private CommonDialog mCommonDialog;
    private ImageView bless_yes_image;
    /**
     * Category from the launching intent, sent as cattype with the purchase request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessing_layout);
        setTitle("加持");
        initView();
        initListener();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCommonDialogLisTener(this);
        bless_txt = (TextView) findViewById(R.id.bless_txt);
        // The colour and text arguments alternate, so the amounts "3个小时" and "50分" appear in red
        // between grey text.
        bless_txt.setText(CommonUtil.getToFromStrs("#333333", "加持成功后,拜佛时间加", "#dc1313", "3个小时", "#333333", ",修行值加", "#dc1313", "50分",
                "#333333", "!"));
        bless_cancel_image = (ImageView) findViewById(R.id.bless_cancel_image);
        bless_yes_image = (ImageView) findViewById(R.id.bless_yes_image);
        bless_yes_image_line = (LinearLayout) findViewById(R.id.bless_yes_image_line);
    }

    private void initListener() {
        bless_cancel_image.setOnClickListener(this);
        bless_yes_image_line.setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bless_cancel_image:
                // Cancelling returns the launching intent with index "1" under BLESSRESULT, so the
                // caller can tell a cancel from a completed blessing, which returns index "2".
                Intent intent1 = getIntent();
                intent1.putExtra("index", "1");
                setResult(TempleActivity.BLESSRESULT, intent1);
                finish();
                break;
            case R.id.bless_yes_image_line:
                // Marks the dialog as the purchase confirmation, so that confirming it in onSure
                // posts the request.
                action = "1";
                mCommonDialog.setVipDescAble(true);
                mCommonDialog.setContent("您确定花费50天玉完成购买吗？\n");
                mCommonDialog.setBtnText("50");
                mCommonDialog.showDialog();
                break;
        }
    }

    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cattype", type);
        // Tag 0 identifies this purchase response in onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUseraid, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                // The same dialog is reused as a success notice, so action is switched to "3"
                // before it is shown, and confirming it then finishes the screen.
                action = "3";
                mCommonDialog.setContent("加持成功，拜佛时间增加三个小时");
                mCommonDialog.hideMoneyIcon();
                mCommonDialog.setVipDescAble(false);
                mCommonDialog.setBtnText("确定");
                mCommonDialog.showDialog();
            }
        }
    }

    /**
     * Step the shared dialog is confirming: "1" purchase, "2" open the recharge screen, "3" finish
     * after success. Each path sets it before the dialog is shown.
     */
    private String action;

    @Override
    public void onSure(int type) {
        // Only a callback type of 1 acts on the current action; any other type just closes the
        // dialog.
        if (type == 1) {
            if (action.equals("1")) {
                postData();
            } else if (action.equals("2")) {
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            } else if (action.equals("3")) {
                Intent intent2 = getIntent();
                intent2.putExtra("index", "2");
                setResult(TempleActivity.BLESSRESULT, intent2);
                finish();
            }
        }
        // The dialog is dismissed after every callback, including the one that has already called
        // finish.
        mCommonDialog.dismiss();
    }
}
