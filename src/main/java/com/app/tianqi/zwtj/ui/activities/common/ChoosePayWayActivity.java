/*
 * Lets the user pick a payment channel for an existing order, fetches the payment data from the
 * server, runs the chosen payment SDK and leads to the success flow. A row click stores the
 * channel code in payType and posts the order number and code with tag 0. onResponse then branches
 * on payType. The Alipay path runs its blocking pay call on a worker thread and hands the result
 * map to mHandler on the main thread. The IAppPay path receives its result through a callback.
 * Both paths end in jumpAct on success or in the failure dialog, and either way of closing that
 * dialog finishes the screen.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.apliaykit.PayResult;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.umeng.UmengConfig;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.PayConfig;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.CommonOrderEntry;
import com.app.tianqi.zwtj.ui.activities.find.CombinationOrderActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.find.OrderSureActivity;
import com.app.tianqi.zwtj.ui.activities.find.ShopDetailActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightCharactersActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightPlateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureXXDetailActivity;
import com.app.tianqi.zwtj.ui.dialogs.SimpleDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ChoosePayWayActivity extends BaseActivity implements View.OnClickListener, SimpleDialog.SimpleDialogListener {
    private RelativeLayout aibei, zhifubao, weixin;
    private TextView price, shop_name;
    private CommonOrderEntry commonOrderEntry;
    private String type, info, orderNum, totalPrice, product_name;
    private SimpleDialog mSimpleDialog;

    /**
     * Holds the channel code of the last click ("1", "2" or "3"); onResponse reads it to pick
     * which SDK to start, so it must be set before the request is sent.
     */
    private String payType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_way_layout);
        mSimpleDialog = new SimpleDialog(this, this);
        mSimpleDialog.setDialogBack(R.drawable.round_white_big);
        // type decides in jumpAct whether a success page is shown; info, shop name and price are
        // only passed on to that page.
        type = getIntent().getStringExtra("type");
        info = getIntent().getStringExtra("info");
        orderNum = getIntent().getStringExtra("orderNum");
        totalPrice = getIntent().getStringExtra("totalPrice");
        product_name = getIntent().getStringExtra("shop_name");
        aibei = (RelativeLayout) findViewById(R.id.aibei_rela);
        zhifubao = (RelativeLayout) findViewById(R.id.zhifubao_rela);
        weixin = (RelativeLayout) findViewById(R.id.weixin_rela);
        price = (TextView) findViewById(R.id.price);
        shop_name = (TextView) findViewById(R.id.shop_name);
        aibei.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        setTitle("支付选择");
        price.setText("￥" + totalPrice);
        shop_name.setText(product_name);

        // Cancelling the failure dialog, like confirming it through onSure, closes this screen.
        mSimpleDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ChoosePayWayActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The pay-start event is logged on every click in this screen, before the view id is
        // checked.
        MobclickAgent.onEvent(ChoosePayWayActivity.this, UmengConfig.Str.EVENT_ID_PAY_START);

        switch (v.getId()) {
            case R.id.zhifubao_rela:
                CommonOrderData("1");
                break;
            case R.id.weixin_rela:
                CommonOrderData("2");
                break;
            case R.id.aibei_rela:
                CommonOrderData("3");
                break;
        }
    }

    /**
     * Sends ordernum and type to the payment URL with tag 0, the tag onResponse checks before it
     * parses a CommonOrderEntry; the loading dialog stays up until the response arrives.
     */
    public void CommonOrderData(String type) {
        payType = type;

        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("ordernum", orderNum);
        params.put("type", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.Urlzhifubao, params, 0), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the success page opened by jumpAct; any result from it, even a
        // cancel, ends the payment flow as successful.
        if (requestCode == 10) {
            setResult(RESULT_OK);
            finish();
            finishActivity();
        }
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // A non-success code only shows the server's message; no payment starts and the screen
        // stays open for another try.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                commonOrderEntry = JsonUtil.fromJson(result, CommonOrderEntry.class);
                // Only codes "1" and "3" start a payment; for code "2" the response is parsed but
                // nothing else happens.
                if (payType.equals("1")) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ChoosePayWayActivity.this);
                            Map<String, String> result = alipay.payV2(commonOrderEntry.getContent().getPayinfo(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The result map is posted to mHandler so that the dialog or the next
                            // screen is handled on the main thread rather than on the pay thread.
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else if (payType.equals("2")) {
                } else if (payType.equals("3")) {

                    // The transaction id passed to IAppPay is built by PayConfig from the order
                    // number the server returned, not from the order number this screen received.
                    String mTransid = PayConfig.getParams(commonOrderEntry.getContent().getOrdernum());

                    IAppPay.startPay(this, mTransid, new IPayResultCallback() {
                        @Override
                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                            switch (resultCode) {
                                // Result code 0 counts as success; any other code shows the SDK's
                                // message as a toast and then the failure dialog.
                                case 0:
                                    jumpAct();
                                    break;
                                default:
                                    showShortToast(resultInfo);
                                    mSimpleDialog.setContent("支付失败");
                                    mSimpleDialog.setContentAlignCenter();
                                    mSimpleDialog.showDialog();
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }


    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is created with no Looper argument while the activity is built on the main
     * thread, so handleMessage runs there and may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SDK_PAY_FLAG messages carry an Alipay result map; other message codes are
            // ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        jumpAct();
                    } else {
                        mSimpleDialog.setContent("支付失败");
                        mSimpleDialog.setContentAlignCenter();
                        mSimpleDialog.showDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Logs the success event. With a non-empty type, it opens PaySuccessActivity for request 10
     * and defers closing to onActivityResult. Otherwise it reports RESULT_OK and closes this
     * screen and the earlier order screens at once.
     */
    private void jumpAct() {
        MobclickAgent.onEvent(ChoosePayWayActivity.this, UmengConfig.Str.EVENT_ID_PAY_SUCCEED);

        if (!StrUtil.isEmpty(type)) {
            Intent intent = new Intent(ChoosePayWayActivity.this, PaySuccessActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("info", info);
            // commonOrderEntry is set in onResponse before either SDK starts, so the pay time from
            // the server's order data is available here.
            intent.putExtra("time", commonOrderEntry.getContent().getPay_time());
            intent.putExtra("shop_name", product_name);
            intent.putExtra("price", totalPrice);
            startActivityForResult(intent, 10);
        } else {
            setResult(RESULT_OK);
            ChoosePayWayActivity.this.finish();
            finishActivity();
        }
    }

    @Override
    public void onSure() {
        finish();
    }


    /**
     * Asks the application object to finish each listed shop and measurement activity, so the back
     * stack holds none of the purchase path once payment completes.
     */
    public void finishActivity() {
        TJApplication app = (TJApplication) getApplication();
        app.FinishActivityByClass(OrderSureActivity.class);
        app.FinishActivityByClass(ShopDetailActivity.class);
        app.FinishActivityByClass(LuckShopActivity.class);
        app.FinishActivityByClass(CombinationOrderActivity.class);
        app.FinishActivityByClass(MeasureXXDetailActivity.class);
        app.FinishActivityByClass(MeasureIndexActivity.class);
        app.FinishActivityByClass(EightPlateActivity.class);
        app.FinishActivityByClass(EightCharactersActivity.class);
    }
}
