/*
 * Lists temple offerings of one kind (incense, flowers or fruit, chosen by the shopType extra) in
 * rows of three, and buys the one the user taps. The shop list request tagged 0 is regrouped into
 * MyIncenseEntry rows for the adapter. A tap in the adapter fills the selection fields and opens a
 * confirm dialog, and confirming posts a purchase request tagged 1. Depending on the returned
 * content code, the activity either starts an IAppPay payment or finishes right away, and both
 * paths finish with TempleActivity.INCENSERESULT on success.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.PayConfig;
import com.app.tianqi.zwtj.models.BuySuccessEntry;
import com.app.tianqi.zwtj.models.IncenseListEntry;
import com.app.tianqi.zwtj.models.MyChildIncenseBean;
import com.app.tianqi.zwtj.models.MyIncenseEntry;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.adapters.TempleIncenseAdapter;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description：寺庙-点香
 */

public class TempleIncenseActivity extends BaseTempleActivity implements TempleIncenseAdapter.AppTempleIncenseListener, CommonDialog.CommonDialogLisTener {
    private ListView incenseListView;//供香列表
    private TempleIncenseAdapter mTempleIncenseAdapter;//供香适配器
    private CommonDialog mCommonDialog;
    /**
     * Set to "1" by each item tap. onSure posts the purchase when it equals "1" and otherwise
     * opens the recharge page.
     */
    private String action;
    private IncenseListEntry mIncenseListEntry;
    /**
     * mList accumulates every listed item. simpleList holds only the latest response's content.
     */
    private List<IncenseListEntry.ContentBean> mList = new ArrayList<>();
    private List<IncenseListEntry.ContentBean> simpleList = new ArrayList<>();

    /**
     * Rows of up to three items. The adapter receives this same list instance.
     */
    private List<MyIncenseEntry> incenseList = new ArrayList<>(); //供香列表数据源
    private int current = 1;
    private String shopType;
    /**
     * shopId, priceId and cid hold the last tapped item and are read by postData, so a tap must
     * come before a confirm.
     */
    private String shopId;
    private String priceId;
    /**
     * Comes from the "type" intent extra and is sent as cattype in the purchase request.
     */
    private String type;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incense_layout);
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        shopType = getIntent().getStringExtra("shopType");
        // shopType must be present in the intent. Values "1", "2" and "3" choose the title and
        // dialog wording, and any other value leaves the title unset.
        if (shopType.equals("1")) {
            setTitle("供香");
        } else if (shopType.equals("2")) {
            setTitle("供花");
        } else if (shopType.equals("3")) {
            setTitle("供果");
        }
        // One dialog is reused for every tap, with this activity as its listener, so confirms
        // arrive in onSure.
        mCommonDialog = new CommonDialog(TempleIncenseActivity.this);
        mCommonDialog.setCommonDialogLisTener(TempleIncenseActivity.this);
        incenseListView = (ListView) findViewById(R.id.listview);
        mTempleIncenseAdapter = new TempleIncenseAdapter(TempleIncenseActivity.this, incenseList);
        incenseListView.setAdapter(mTempleIncenseAdapter);
        mTempleIncenseAdapter.setAppTempleIncenseListener(this);
    }

    private void initListener() {

    }


    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // The shop list is requested with shopType as its type, and tag 0 routes the reply to the
        // grouping code.
        param.put("type", shopType);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShoplist, param, 0), this);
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
    public void onResponse(String response, Call call, Response okHttpResponse, NetPackageParams packageParams) {
        super.onResponse(response, call, okHttpResponse, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // Any non-success result, for either tag, only shows the server's description as a toast.
        if (NetHelper.getResultByJson(response) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(response));
        } else {
            if (packageParams.getmTag() == 0) {
                mIncenseListEntry = JsonUtil.fromJson(response, IncenseListEntry.class);
                simpleList = mIncenseListEntry.getContent();
                if (current == 0) {
                    mList.clear();
                }
                mList.addAll(simpleList);

                incenseList.clear();
                MyIncenseEntry myIncenseEntry = null;
                List<MyChildIncenseBean> mList2 = null;


                // A new row and child list are started at every index divisible by three, and the
                // row is added immediately. Later items go into the same child list reference. For
                // example, 7 items give rows [0,1,2], [3,4,5] and [6].
                for (int i = 0; i < mList.size(); i++) {
                    if (i % 3 == 0) {
                        myIncenseEntry = new MyIncenseEntry();
                        mList2 = new ArrayList<MyChildIncenseBean>();
                    }
                    MyChildIncenseBean myChildIncenseBean = new MyChildIncenseBean();
                    myChildIncenseBean.setIncenseImageUrl(mList.get(i).getShop_img());
                    myChildIncenseBean.setIncenseName(mList.get(i).getShop_name());
                    myChildIncenseBean.setType(mList.get(i).getType());
                    myChildIncenseBean.setDesc(mList.get(i).getDesc());
                    myChildIncenseBean.setCid(mList.get(i).getCid());
                    // Price, price id, shop id and duration come from the first price entry.
                    // Without one, the first three are set to "未知" and the duration is left unset.
                    if (mList.get(i).getCat() != null && mList.get(i).getCat().size() > 0) {
                        myChildIncenseBean.setIncensePrice(mList.get(i).getCat().get(0).getPrice());
                        myChildIncenseBean.setIncensePriceId(mList.get(i).getCat().get(0).getId());
                        myChildIncenseBean.setShopId(mList.get(i).getCat().get(0).getShopid());
                        myChildIncenseBean.setDuration(mList.get(i).getCat().get(0).getDuration());
                    } else {
                        myChildIncenseBean.setIncensePrice("未知");
                        myChildIncenseBean.setIncensePriceId("未知");
                        myChildIncenseBean.setShopId("未知");
                    }

                    mList2.add(myChildIncenseBean);

                    if (i % 3 == 0) {
                        myIncenseEntry.setList(mList2);
                        incenseList.add(myIncenseEntry);
                    }
                }
                // Hands the regrouped rows to the adapter so the list redraws.
                mTempleIncenseAdapter.setCount(TempleIncenseActivity.this, incenseList);
            }

            if (packageParams.getmTag() == 1) {
                BuySuccessEntry mBuySuccessEntry = JsonUtil.fromJson(response, BuySuccessEntry.class);
                // A content code of 21000 builds payment params from the order number and opens
                // IAppPay. Any other code finishes at once with INCENSERESULT.
                if (mBuySuccessEntry.getContent().getCode() == 21000) {
                    String params = PayConfig.getParams(mBuySuccessEntry.getContent().getOrdernum());
                    //开始调起支付
                    IAppPay.startPay(this, params, new IPayResultCallback() {
                        @Override
                        public void onPayResult(int resultCode, String signvalid, String resultInfo) {
                            // Result code 0 is treated as a paid order and closes the page with
                            // INCENSERESULT. Any other code only shows the SDK's result text.
                            switch (resultCode) {
                                case 0:
                                    showShortToast("支付成功！");
                                    Intent intent = new Intent();
                                    TempleIncenseActivity.this.setResult(TempleActivity.INCENSERESULT, intent);
                                    TempleIncenseActivity.this.finish();
                                    break;
                                default:
                                    showShortToast(resultInfo);
                                    break;
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    TempleIncenseActivity.this.setResult(TempleActivity.INCENSERESULT, intent);
                    TempleIncenseActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void onIncenseOnclick(int postion, String str) {
        // postion picks the row and str is the child index within that row, so str must parse as
        // an integer from 0 to 2.
        int index = Integer.valueOf(str);
        shopId = incenseList.get(postion).getList().get(index).getShopId();
        String shopName = incenseList.get(postion).getList().get(index).getIncenseName();
        String duration = incenseList.get(postion).getList().get(index).getDuration();
        String desc = incenseList.get(postion).getList().get(index).getDesc();
        String price = incenseList.get(postion).getList().get(index).getIncensePrice();
        priceId = incenseList.get(postion).getList().get(index).getIncensePriceId();
        cid = incenseList.get(postion).getList().get(index).getCid();
        // The dialog text combines the trimmed description, the item name, a wording that depends
        // on shopType, the duration in minutes, and the price in 天玉.
        String descall = desc.trim();
        action = "1";
        if (shopType.equals("1")) {
            mCommonDialog.setContent(descall + "\n" + shopName + "烧香时间" + duration + "分钟\n\n您确定花费" + price + "天玉完成购买吗？\n");
        } else if (shopType.equals("2")) {
            mCommonDialog.setContent(descall + "\n" + shopName + "供花时间" + duration + "分钟\n\n您确定花费" + price + "天玉完成购买吗？\n");
        } else if (shopType.equals("3")) {
            mCommonDialog.setContent(descall + "\n" + shopName + "供果时间" + duration + "分钟\n\n您确定花费" + price + "天玉完成购买吗？\n");
        }

        // The confirm button shows the price, and the VIP description is enabled for this dialog.
        mCommonDialog.setBtnText(price);
        mCommonDialog.setVipDescAble(true);
        mCommonDialog.showDialog();
    }

    @Override
    public void onSure(int type) {
        // The dialog is dismissed on any button. Only type 1 acts, routed by action.
        mCommonDialog.dismiss();
        if (type == 1) {
            if (action.equals("1")) {
                postData();
            } else {
                Intent intent = new Intent(TempleIncenseActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Posts the purchase for the last tapped item's price id, shop id and cid, plus the cattype
     * from the intent. Tag 1 routes the reply to the payment branch.
     */
    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("priceid", priceId);
        param.put("shopid", shopId);
        param.put("cattype", type);
        param.put("cid", cid);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBurn, param, 1), this);
    }
}
