/*
 * Loads the merit items (shop list type "7") into a grid that does not scroll, and sizes two
 * header images from the screen width. Tapping an item opens DonateActivity with that item's
 * details, or explains in a CommonDialog that the item needs nothing more. A broadcast receiver is
 * registered in initView and unregistered in onDestroy. It reloads the list each time a
 * "donate_success_refresh" broadcast arrives, so counts stay current after a donation.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MeritVo;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.MeritBoxAdapter;
import com.app.tianqi.zwtj.ui.dialogs.CommonDialog;
import com.app.tianqi.zwtj.ui.widgets.GridViewCannotScroll;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
功德箱
 */
public class MeritBoxActivity extends BaseActivity implements CommonDialog.CommonDialogLisTener {

    private GridViewCannotScroll merit_gridview;
    private List<MeritVo.ContentBean> mList = new ArrayList<>();
    private MeritBoxAdapter mMeritBoxAdapter;
    private CommonDialog mCommonDialog;
    private ImageView merit_head_image;
    private ImageView merit_head_imagetow;
    private View mHeadView;
    private MeritVo mMeritVo;
    private IntentFilter mIntentFilter;
    private DonateRefreshReceiver mDonateRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merit_box_layout);
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onSure(int type) {
        // The dialog has a single button, so any confirm type just closes it.
        mCommonDialog.dismiss();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // Tag 0 routes the reply to the branch in onResponse that rebuilds the grid.
        param.put("type", "7");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShoplist, param, 0), this);
    }

    private void initView() {
        setTitle("功德箱");

        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeritBoxActivity.this, WebviewActivity.class);
                intent.putExtra("title", "功德说明");
                intent.putExtra("url", Config.Url.UrlH5Desgongde);
                startActivity(intent);
            }
        });

        // The receiver is registered here and only removed in onDestroy, so it keeps reloading for
        // the activity's whole life.
        mIntentFilter = new IntentFilter("donate_success_refresh");
        mDonateRefreshReceiver = new DonateRefreshReceiver();
        registerReceiver(mDonateRefreshReceiver, mIntentFilter);

        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCommonDialogLisTener(this);
        merit_head_image = (ImageView) findViewById(R.id.merit_head_image);

        merit_head_imagetow = (ImageView) findViewById(R.id.merit_head_imagetow);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) merit_head_image.getLayoutParams();
        linearParams.width = DipUtil.getWindowWidth(this);
        // The header keeps a 750:370 ratio. A 1080 px wide window gives 1080*370/750 = 532 px of
        // height.
        linearParams.height = (DipUtil.getWindowWidth(this) * 370) / 750;
        merit_head_image.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) merit_head_imagetow.getLayoutParams();
        linearParams2.width = DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 66);
        // The second image spans the width minus 66dp and keeps a 654:219 ratio. If 66dp is 198 px
        // on a 1080 px screen, it is 882 px wide and 882*219/654 = 295 px high.
        linearParams2.height = ((DipUtil.getWindowWidth(this) - DipUtil.dip2px(this, 66)) * 219) / 654;
        merit_head_imagetow.setLayoutParams(linearParams2);
        merit_gridview = (GridViewCannotScroll) findViewById(R.id.merit_gridview);
        mMeritBoxAdapter = new MeritBoxAdapter(MeritBoxActivity.this, mList);
        merit_gridview.setAdapter(mMeritBoxAdapter);
    }

    private void initListener() {
        merit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Type "1" items accept donations with no limit, so they always open
                // DonateActivity.
                if (mMeritVo.getContent().get(position).getType().equals("1")) {  //无限捐
                    Intent intent = new Intent(MeritBoxActivity.this, DonateActivity.class);
                    intent.putExtra("type", mMeritVo.getContent().get(position).getType());
                    intent.putExtra("shopId", mMeritVo.getContent().get(position).getId());
                    // The first price option's id and price are passed, so each item needs at
                    // least one cat entry.
                    intent.putExtra("priceId", mMeritVo.getContent().get(position).getCat().get(0).getId());
                    intent.putExtra("price", mMeritVo.getContent().get(position).getCat().get(0).getPrice());
                    intent.putExtra("desc", mMeritVo.getContent().get(position).getDesc());
                    intent.putExtra("num", mMeritVo.getContent().get(position).getNum());
                    intent.putExtra("sur_num", mMeritVo.getContent().get(position).getSur_num());
                    intent.putExtra("shopName", mMeritVo.getContent().get(position).getShop_name());
                    startActivity(intent);
                } else {
                    // For limited items, equal num and sur_num strings show the fully-funded
                    // dialog instead of opening the donation screen.
                    if (mMeritVo.getContent().get(position).getNum().equals(mMeritVo.getContent().get(position).getSur_num())) {//份数剩余为0
                        mCommonDialog.setVipDescAble(false);
                        mCommonDialog.setDialogTitle("捐" + mMeritVo.getContent().get(position).getShop_name() + "功德者");
                        mCommonDialog.setContent("非常感谢施主为佛遮风挡雨，庄严圣地。只是" + mMeritVo.getContent().get(position).getShop_name() + "已经够了，请施主捐献其他项目。");
                        mCommonDialog.setBtnText(getResources().getString(R.string.sure));
                        mCommonDialog.showDialog();
                    } else {
                        Intent intent = new Intent(MeritBoxActivity.this, DonateActivity.class);
                        intent.putExtra("type", mMeritVo.getContent().get(position).getType());
                        intent.putExtra("shopId", mMeritVo.getContent().get(position).getId());
                        intent.putExtra("priceId", mMeritVo.getContent().get(position).getCat().get(0).getId());
                        intent.putExtra("price", mMeritVo.getContent().get(position).getCat().get(0).getPrice());
                        intent.putExtra("desc", mMeritVo.getContent().get(position).getDesc());
                        intent.putExtra("num", mMeritVo.getContent().get(position).getNum());
                        intent.putExtra("sur_num", mMeritVo.getContent().get(position).getSur_num());
                        intent.putExtra("shopName", mMeritVo.getContent().get(position).getShop_name());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mDonateRefreshReceiver);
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
                mMeritVo = JsonUtil.fromJson(result, MeritVo.class);
                // The parsed list replaces mList, and the adapter is handed the new list through
                // setCount.
                mList = mMeritVo.getContent();
                mMeritBoxAdapter.setCount(MeritBoxActivity.this, mList);

            }
        }
    }

    class DonateRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast triggers a full reload, which includes the loading dialog.
            loadData();
        }
    }
}
