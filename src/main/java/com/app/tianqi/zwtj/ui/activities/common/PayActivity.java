/*
 * Shows the price and name of a purchase item passed in the "bean" extra, refreshes the user's
 * cached "yuanfen" balance, and pays for the item. Every request goes through mNetUtil and returns
 * to onResponse, which branches on the request tag: 7 loads the balance, 2 creates an order, 0
 * debits it with a transaction password, and 1 checks the order status. A click first sets PayType
 * and then creates the order. The order number stored in mOrderId is later paid either through the
 * IAppPay SDK followed by a status check, or through the password debit.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.view.View;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.PayConfig;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.GetYuanFenEntry;
import com.app.tianqi.zwtj.models.PayYFEntry;
import com.app.tianqi.zwtj.models.ServiceOrderEntry;
import com.app.tianqi.zwtj.models.custom.CustomPayEntry;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.CustomEditDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PayActivity extends BaseActivity {


    /**
     * Item being bought; its getParam map is the base of the order-creation request.
     */
    private CustomPayEntry mEntry;
    /**
     * Order number from the tag-2 response, sent by both the password debit and the status check;
     * it is empty until an order exists and is cleared when the confirm dialog is declined.
     */
    String mOrderId = "";
    /**
     * "1" selects SDK payment and "2" the transaction-password debit; a click handler sets it
     * before the order request, so it is set by the time the tag-2 response reads it.
     */
    private String PayType;

    @Override
    protected void iniData() {
        super.iniData();
        // A missing extra finishes the activity and returns before any network call.
        mEntry = (CustomPayEntry) getIntent().getSerializableExtra("bean");
        if (mEntry == null) {
            finish();
            return;
        }

        // The response comes back with tag 7, which stores the integral into the shared "yuanfen"
        // key and shows it in tv_yf.
        loadDataGetYuanFen();


    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_pay);
        TextView priceView = (TextView) findViewById(R.id.tv_price);

        priceView.setText("¥" + mEntry.getPrice());
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(mEntry.getName());
        // Only VIP users see the balance row, first filled from the cached "yuanfen" value
        // (default "0") until the tag-7 response replaces it.
        if (mUserSharedper.isVip()) {
            findViewById(R.id.vip_rly).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_yf)).setText(StrUtil.nullToStr(mUserSharedper.getString("yuanfen","0")));
        }else {
            findViewById(R.id.vip_rly).setVisibility(View.GONE);
        }
    }

    private void loadDataGetYuanFen() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();

        // Sends an empty parameter map; the tag 7 routes the reply to the balance branch of
        // onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserGetYuanFen, param, 7), this);
    }


    /**
     * Password debit: sends the current order number and the MD5 of the entered password with tag
     * 0. On success the returned integral becomes the new cached balance, and the activity
     * finishes with RESULT_OK.
     */
    private void loadData(String pw) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("ordernum", mOrderId);
        param.put("password", MD5Util.getMD5(pw));
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlTakeaccount, param, 0), this);
        LogUtil.e("ordernum = " + mOrderId);

    }

    /**
     * Status check with tag 1. Any success result from the server is treated as a completed
     * purchase.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("ordernum", mOrderId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlCheckorderstatus, param, 1), this);


    }

    private void loadDataBuyService() {
        showLoadDialog();
        HashMap<String, String> param = mEntry.getParam();
        // Adds the logged-in uid as payer, or an empty string when none is stored; tag 2 routes
        // the reply to the order branch.
        param.put("payerid", mUserSharedper.getString("uid", ""));
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlAddorder, param, 2), this);
    }

    /**
     * Picks the SDK payment path before creating the order.
     */
    public void onClickItem1(View view) {
        PayType = "1";
        loadDataBuyService();

    }

    /**
     * Picks the transaction-password path before creating the order.
     */
    public void onClickItem2(View view) {
        PayType = "2";
        loadDataBuyService();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e("config返回值："+ result);
        // A non-success result only shows the server's description and runs no branch. A failed
        // status check is therefore not retried.
        if (NetHelper.getResultByJson(result) != NetCode.Success)
            showShortToast(NetHelper.getDescByJson(result));
        else if (packageParams.getmTag() == 0) {
            PayYFEntry entry = JsonUtil.fromJson(result, PayYFEntry.class);
            if (entry != null && entry.getContent() != null) {
                mUserSharedper.putString("yuanfen", StrUtil.nullToStr(entry.getContent().getIntegral()));
                ((TextView) findViewById(R.id.tv_yf)).setText(StrUtil.nullToStr(mUserSharedper.getString("yuanfen","0")));
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                showShortToast("购买成功！！");
            }
        } else if (packageParams.getmTag() == 2) {
            final ServiceOrderEntry entry = JsonUtil.fromJson(result, ServiceOrderEntry.class);
            if (entry != null && entry.getContent() != null) {
                // Stored before any dialog so that the payment calls and the status check all use
                // this order.
                mOrderId = entry.getContent().getOrder();

                // Status 0 first shows a confirm dialog with the server's description. Any other
                // status goes straight to payment.
                if (StrUtil.nullToInt(entry.getContent().getStatus()) == 0) {
                    BuyDialog dialog = new BuyDialog(this);
                    dialog.setVipDescVisible(false);


                    dialog.setContent(StrUtil.nullToStr(entry.getContent().getDesc()));
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {

                        @Override
                        public void onClick(int type) {
                            // Type 1 is the confirm button. Any other type drops the order number.
                            if (type == 1) {
                                if (PayType.equals("1")) {
                                    // The SDK parameters are built from the order number.
                                    String params = PayConfig.getParams(mOrderId);
                                    IAppPay.startPay(PayActivity.this, params, new IPayResultCallback() {


                                        @Override
                                        public void onPayResult(int resultCode, String paySign, String message) {

                                            // A result code of 0 does not finish the purchase by
                                            // itself. After 5000 ms, posted on the price view, the
                                            // server is asked for the order status (tag 1), and
                                            // only its success closes the activity.
                                            if (resultCode == 0) {


                                                findViewById(R.id.tv_price).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadData();
                                                    }
                                                }, 5000);


                                            } else {
                                                // For any other code the SDK message is shown; a
                                                // null message becomes the text "null".
                                                showShortToast("" + message);
                                            }
                                        }
                                    });
                                } else {
                                    // Asks for the transaction password; only confirm (type 1)
                                    // sends it to the debit request.
                                    CustomEditDialog dialog = new CustomEditDialog(PayActivity.this);
                                    dialog.setTitle("交易密码");
                                    dialog.setRightBtnText("确定");
                                    dialog.setmDialogLisTener(new CustomEditDialog.CustomDialogLisTener() {
                                        @Override
                                        public void onClick(int type, String content) {
                                            if (type == 1)
                                                loadData(content);
                                        }
                                    });
                                    dialog.showDialog();
                                }
                            } else {
                                mOrderId = "";
                            }
                        }
                    });
                    dialog.showDialog();
                } else {
                    // Same two payment paths as the confirmed-dialog branch, run without asking
                    // first.
                    if (PayType.equals("1")) {
                        String params = PayConfig.getParams(mOrderId);
                        IAppPay.startPay(PayActivity.this, params, new IPayResultCallback() {

                            @Override
                            public void onPayResult(int resultCode, String paySign, String message) {
                                if (resultCode == 0) {


                                    findViewById(R.id.tv_price).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadData();
                                        }
                                    }, 5000);


                                } else {
                                    showShortToast("" + message);
                                }
                            }
                        });
                    } else {
                        CustomEditDialog dialog = new CustomEditDialog(PayActivity.this);
                        dialog.setTitle("交易密码");
                        dialog.setRightBtnText("确定");
                        dialog.setmDialogLisTener(new CustomEditDialog.CustomDialogLisTener() {
                            @Override
                            public void onClick(int type, String content) {
                                if (type == 1)
                                    loadData(content);
                            }
                        });
                        dialog.showDialog();
                    }

                }


            }


        }else   if (packageParams.getmTag() == 7) {
            // Balance reply: the integral is cached in "yuanfen" and shown.
            GetYuanFenEntry entry = JsonUtil.fromJson(result, GetYuanFenEntry.class);
            if (entry != null && entry.getContent() != null) {
                mUserSharedper.putString("yuanfen", StrUtil.nullToStr(entry.getContent().getIntegral()));
                ((TextView) findViewById(R.id.tv_yf)).setText(StrUtil.nullToStr(mUserSharedper.getString("yuanfen","0")));
            }
        } else if (packageParams.getmTag() == 1) {
            // A successful status check ends the purchase with RESULT_OK.
            showShortToast("购买成功！！");
            setResult(RESULT_OK);
            finish();
        }
    }
}
