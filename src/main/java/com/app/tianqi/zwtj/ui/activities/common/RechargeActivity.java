/*
 * Loads the coin packages and the user's coin balance (tag 0) and lists them through
 * RecharchAdapter. A tap on a package records its position and opens a shared confirm dialog.
 * Confirming posts a recharge request (tag 1), and the returned order number and package price go
 * to ChoosePayWayActivity under request code 10. When that screen returns RESULT_OK, the packages
 * and balance are loaded again.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.Intent;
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
import com.app.tianqi.zwtj.models.RechargeVo;
import com.app.tianqi.zwtj.models.ServiceOrderEntry;
import com.app.tianqi.zwtj.ui.adapters.RecharchAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements RecharchAdapter.AppsRechargeListener {

    private ImageView recharge_head_image;
    private TextView recharge_user_name;
    private TextView user_coin;
    private ListViewCannotScroll recharge_gridview;
    private RecharchAdapter mRecharchAdapter;
    /**
     * Replaced by the server's list on every tag-0 response; position indexes into it.
     */
    private List<RechargeVo.ContentBean.CoinconfigBean> mList = new ArrayList<>();
    private RechargeVo mRechargeVo;
    private String mOrderId;
    private BuyDialog mCommonDialog;
    /**
     * Index of the last tapped package, used by postData and again when the tag-1 order response
     * builds the pay intent.
     */
    private int position;
    private ServiceOrderEntry mServiceOrderEntry;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        // The adapter and dialog must exist before loadData's response arrives and calls setCount.
        initView();
        loadData();
    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Tag 0 sends an empty map; its reply fills the package list and the balance.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMConfigure, param, 0), this);
    }


    private void initView() {
        setTitle("充值");
        // One dialog is reused for every tap. It dismisses itself and posts only on confirm (type
        // 1).
        mCommonDialog = new BuyDialog(this);
        mCommonDialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
            @Override
            public void onClick(int type) {
                mCommonDialog.dismiss();
                if (type == 1)
                    postData();
            }
        });
        recharge_head_image = (ImageView) this.findViewById(R.id.recharge_head_image);
        recharge_user_name = (TextView) this.findViewById(R.id.recharge_user_name);
        user_coin = (TextView) this.findViewById(R.id.user_coin);
        recharge_gridview = (ListViewCannotScroll) this.findViewById(R.id.recharge_gridview);
        mRecharchAdapter = new RecharchAdapter(this, mList);
        recharge_gridview.setAdapter(mRecharchAdapter);
        mRecharchAdapter.setAppsRechargeListener(this);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On failure only the server's description is shown, and neither branch runs.
        if (NetHelper.getResultByJson(result) != NetCode.Success)
            this.showShortToast(NetHelper.getDescByJson(result));
        else {
            if (packageParams.getmTag() == 0) {
                mRechargeVo = JsonUtil.fromJson(result, RechargeVo.class);
                // The field now refers to the server's list, so mList and mRechargeVo's list are
                // the same one that postData and the tag-1 branch index.
                mList = mRechargeVo.getContent().getCoinconfig();
                mRecharchAdapter.setCount(this,mList);
                recharge_user_name.setText(mUserSharedper.getString("username", ""));
                String head_icon = mUserSharedper.getString("headicon", "");
                ImageLoadUtil.loadCircleImg(this, head_icon, recharge_head_image);
                // Balance text comes from the server's usercoin, not from a cached value.
                user_coin.setText("当前的天玉剩余：" + mRechargeVo.getContent().getUsercoin());
            }
            if (packageParams.getmTag() == 1) {
                mServiceOrderEntry = JsonUtil.fromJson(result, ServiceOrderEntry.class);
                Intent intent = new Intent(this, ChoosePayWayActivity.class);
                // Price of the package at position; it relies on position still pointing at the
                // same package as in postData.
                intent.putExtra("totalPrice", mRechargeVo.getContent().getCoinconfig().get(position).getMoney());
                intent.putExtra("shop_name", "天玉充值");
                intent.putExtra("orderNum", mServiceOrderEntry.getContent().getOrder());
                // Request code 10 is matched in onActivityResult to refresh the balance.
                startActivityForResult(intent, 10);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen reloads; a cancel keeps the old list and
        // balance.
        if (resultCode == RESULT_OK && requestCode == 10) {

            loadData();
        }

    }

    @Override
    public void onBuyOnclck(int position) {
        // Saved for postData, which runs only after the dialog is confirmed.
        this.position = position;
        mCommonDialog.setRightBtnText("确定");
        mCommonDialog.setContent("是否确定购买？");
        mCommonDialog.setVipDescVisible(false);
        mCommonDialog.showDialog();

    }

    private void postData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // The package id at the saved position is sent as "conid"; tag 1 routes the reply to the
        // pay-screen branch.
        param.put("conid", mList.get(position).getId());
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlRecharge, param, 1), this);
    }
}
