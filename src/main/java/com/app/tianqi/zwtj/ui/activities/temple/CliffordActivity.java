/*
 * Handles a single prayer or confession entry. The intent's "info" picks prayer ("1") or
 * confession ("2"), and "status" picks between writing a new entry and showing an existing one
 * taken from "desc". The button either validates and posts the text or, for an existing prayer,
 * asks in a dialog to fulfil the vow for 20. Each request carries a tag (0 prayer, 1 fulfilling, 2
 * confession) that onResponse uses to update the screen, and it records in action what the
 * following dialog is for. onSure dispatches on that action and the pressed button, mostly
 * returning an "index" extra with TempleActivity.CLIFFORFRESULT.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 祈福Activity
 */
public class CliffordActivity extends BaseTempleActivity implements CommonDialog.CommonDialogLisTener {

    private TextView clifford_title;//祈福标题
    private TextView clifford_bottom_des;//祈福底部描述
    private EditText cliffor_content_edit;//祈福编辑
    private TextView cliffor_btn; //祈福按钮
    private LinearLayout cliffor_btn_line;
    private ImageView find_icon;
    private String info;
    /**
     * Intent extras read once in initView; status is switched to "1" after a vow is fulfilled so
     * the button posts a new prayer next.
     */
    private String status,type, desc;
    /**
     * Code of the dialog being shown, set before each showDialog and read by onSure: "1" prayer
     * posted, "2" confirm fulfilling, "3" vow fulfilled, "5" confession posted, "4" opens
     * recharge.
     */
    private String action;
    private CommonDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clifford_layout);
        initView();
        initListener();
    }

    private void initView() {
        info = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        desc = getIntent().getStringExtra("desc");
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCommonDialogLisTener(this);

        clifford_title = (TextView) findViewById( R.id.clifford_title);
        cliffor_content_edit = (EditText) findViewById( R.id.cliffor_content_edit);
        clifford_bottom_des = (TextView) findViewById( R.id.clifford_bottom_des);
        cliffor_btn = (TextView) findViewById( R.id.cliffor_btn);
        cliffor_btn_line = (LinearLayout) findViewById( R.id.cliffor_btn_line);
        find_icon = (ImageView) findViewById(R.id.find_icon);

        // Any prayer status other than "1" shows the fulfilling view, with the stored wish shown
        // read-only.
        if (info.equals("1")) {
            if (status.equals("1")) {
                setTitle("祈福");
                clifford_title.setText(getResources().getString(R.string.clifford_title));
                clifford_bottom_des.setVisibility(View.VISIBLE);
                find_icon.setVisibility(View.GONE);
                cliffor_btn.setText("祈福求愿");
                cliffor_content_edit.setEnabled(true);
            } else {
                setTitle("还愿");
                clifford_title.setText(getResources().getString(R.string.your_wish));
                clifford_bottom_des.setVisibility(View.GONE);
                find_icon.setVisibility(View.VISIBLE);
                cliffor_btn.setText("20  还愿");
                cliffor_content_edit.setText(desc);
                cliffor_content_edit.setEnabled(false);
            }
        } else if (info.equals("2")) {
            setTitle("忏悔");
            // Confession status "2" is read-only and hides the button row; statuses other than "1"
            // and "2" leave the layout defaults.
            if (status.equals("1")) {
                clifford_title.setText(getResources().getString(R.string.no_chanhui));
                clifford_bottom_des.setVisibility(View.GONE);
                find_icon.setVisibility(View.GONE);
                cliffor_btn.setText("忏悔");
                cliffor_content_edit.setHint("请写下您想说的话（60字以内）");
                cliffor_content_edit.setEnabled(true);
                cliffor_btn_line.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                clifford_title.setText("我的忏悔");
                clifford_bottom_des.setVisibility(View.GONE);
                find_icon.setVisibility(View.GONE);
                cliffor_content_edit.setEnabled(false);
                cliffor_content_edit.setText(desc);

                cliffor_btn_line.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        cliffor_btn_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only new entries post directly, and empty or whitespace-only text is rejected.
                // For an existing prayer the tap only opens a confirmation, and the charging
                // request is sent from onSure.
                if (status.equals("1")) {
                    if (TextUtils.isEmpty(cliffor_content_edit.getText().toString().trim())) {
                        showShortToast("内容不能为空！");
                    } else {
                        postData();
                    }
                } else {

                    action = "2";
                    mCommonDialog.setVipDescAble(true);
                    mCommonDialog.setContent("您确定花费20天玉完成还愿吗？\n");
                    mCommonDialog.setBtnText("20");
                    mCommonDialog.showDialog();
                }
            }
        });
    }

    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pray_desc", cliffor_content_edit.getText().toString().trim());
        param.put("cattype", type);

        // Both kinds go to the same endpoint with server type 1 or 3; tags 0 and 2 let onResponse
        // tell the replies apart, and cattype passes the intent's "type" through unchanged.
        if (info.equals("1")) {
            param.put("type", "1");
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlClifford, param, 0), this);
        } else if (info.equals("2")) {
            param.put("type", "3");
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlClifford, param, 2), this);
        }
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
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) == NetCode.Success) {
            // Each tag sets action before showing its dialog, because onSure reads it to decide
            // whether to finish, post or broadcast.
            if (packageParams.getmTag() == 0) {

                action = "1";
                mCommonDialog.setVipDescAble(false);
                mCommonDialog.setContent("祈福求愿成功!修行值+3，愿您心想事成!\n");
                mCommonDialog.hideMoneyIcon();
                mCommonDialog.setBtnText("确定");
                mCommonDialog.showDialog();
            }
            if (packageParams.getmTag() == 1) {
                // The screen is reset in place to a fresh prayer form, and status becomes "1" so
                // the next tap posts a prayer instead of charging again.
                action ="3";
                status = "1";
                setTitle("祈福");
                clifford_title.setText(getResources().getString(R.string.clifford_title));
                clifford_bottom_des.setVisibility(View.VISIBLE);
                cliffor_btn.setText("祈福求愿");
                cliffor_content_edit.setText("");
                cliffor_content_edit.setEnabled(true);
                find_icon.setVisibility(View.GONE);


                mCommonDialog.setVipDescAble(false);
                mCommonDialog.setContent("还愿成功！修行值+20！是否再次祈福求愿？");
                mCommonDialog.hideMoneyIcon();
                mCommonDialog.setBtnText("祈福求愿");
                mCommonDialog.showDialog();
            }
            if (packageParams.getmTag() == 2) {

                action = "5";

                // The posted text stays in the field but is locked, and the button row is hidden
                // so it cannot be sent twice.
                clifford_title.setText("我的忏悔");
                clifford_bottom_des.setVisibility(View.GONE);
                find_icon.setVisibility(View.GONE);
                cliffor_content_edit.setEnabled(false);

                cliffor_btn_line.setVisibility(View.GONE);

                mCommonDialog.setContent("忏悔成功!修行值+3\n");
                mCommonDialog.hideMoneyIcon();
                mCommonDialog.setBtnText("确定");
                mCommonDialog.setVipDescAble(false);
                mCommonDialog.showDialog();

            }

        } else {
            showShortToast(NetHelper.getDescByJson(result));
        }
    }

    //还愿
    private void postReturnData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cattype", type);
        // Tag 1 routes the reply to the fulfilling branch of onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlRededmm, param, 1), this);
    }

    @Override
    public void onSure(int type) {
        mCommonDialog.dismiss();
        // The dialog is dismissed first in both cases; type 1 takes the confirm branch and any
        // other value the cancel branch.
        if (type == 1) {

            if (action.equals("1")) {
                //祈福成功，带结果返回
                Intent intent = new Intent();
                intent.putExtra("index", "2");
                setResult(TempleActivity.CLIFFORFRESULT, intent);
                finish();
            } else if (action.equals("2")) {
                //还愿
                postReturnData();
            } else if (action.equals("3")) {
                //刷新列表
                Intent intent = new Intent("temple_refresh");
                // This screen stays open, showing the reset prayer form.
                sendBroadcast(intent);
            } else if (action.equals("4")) {
                //跳到充值界面
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            } else if (action.equals("5")) {
                //忏悔跳转
                Intent intent = new Intent();
                intent.putExtra("index", "3");
                setResult(TempleActivity.CLIFFORFRESULT, intent);
                finish();
            }

        } else {

            // On cancel, a posted prayer finishes with index "1", a fulfilled vow with "2" and a
            // posted confession with "3". Cancelling the fulfil confirmation or the recharge
            // prompt keeps the screen open. For example, confirming after a prayer returns "2",
            // while cancelling returns "1".
            if (action.equals("1")) {
                //祈福成功，取消时带结果返回
                Intent intent = new Intent();
                intent.putExtra("index", "1");
                setResult(TempleActivity.CLIFFORFRESULT, intent);
                finish();
            } else if (action.equals("2")) {
                //取消

            } else if (action.equals("3")) {
                //还愿成功，取消处理
                Intent intent = new Intent();
                intent.putExtra("index", "2");
                setResult(TempleActivity.CLIFFORFRESULT, intent);
                finish();
            } else if (action.equals("4")) {
                //取消充值，不处理
            } else if (action.equals("5")) {
                //忏悔

                Intent intent = new Intent();
                intent.putExtra("index", "3");
                setResult(TempleActivity.CLIFFORFRESULT, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports index "1" with the same result code, whatever was posted before.
        Intent intent = new Intent();
        intent.putExtra("index", "1");
        setResult(TempleActivity.CLIFFORFRESULT, intent);
        finish();
    }
}
