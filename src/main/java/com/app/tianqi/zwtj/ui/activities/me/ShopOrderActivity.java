/*
 * Lists the user's shop orders under two tabs, each with its own list and zero-based page counter,
 * and fetches pages with a POST whose "type" is the tab index plus one and whose "current" is the
 * page number. Pull-down resets the selected tab's counter and asks for page 0, pull-up raises it
 * and asks for the next page, and switching tabs swaps the adapter's list and loads page 0 only
 * when that list is empty. onResponse reads the "type" and "current" it was sent, not the selected
 * tab, to decide which list to clear or extend and which counter to roll back on failure. Tapping
 * a row opens the detail screen with that order and its type.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.ShopOrderEntry;
import com.app.tianqi.zwtj.ui.adapters.ShopOrderAdapter;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的订单
 */
public class ShopOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tab 0 maps to type "1" with mData1 and mPageIndexLeft; tab 1 maps to type "2" with mData2
     * and mPageIndexRight.
     */
    private CustomTablayout mTablayout;

    private ListView mListView;
    private PullToRefreshHelper mPullToRefreshHelper;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Page numbers are sent as "current"; pull-up raises them before the request and a failed
     * response lowers them again.
     */
    private int mPageIndexLeft = 0;
    private int mPageIndexRight = 0;

    private ShopOrderAdapter mAdapter = null;
    /**
     * Each tab keeps its own loaded rows, so switching back shows them without a new request; the
     * adapter points at one of the two lists at a time.
     */
    private List<ShopOrderEntry.ContentBean.ListBean> mData1 = null;
    private List<ShopOrderEntry.ContentBean.ListBean> mData2 = null;

    /**
     * Tab to select at start, read from the intent extra "index" in iniData and defaulting to 0.
     */
    private int index = 0;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_shop_order);
        setTitle("我的订单");

        mData1 = new ArrayList<>();
        mData2 = new ArrayList<>();
        // The adapter starts on mData1, matching tab 0.
        mAdapter = new ShopOrderAdapter(mData1, this);

        mTablayout = (CustomTablayout) findViewById(R.id.tablayout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);


        // 列表项点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ShopOrderEntry.ContentBean.ListBean bean = null;
                // position indexes the list of the selected tab, which is the list onTabSelected
                // gave to the adapter.
                if (mTablayout.getSelectIndex() == 0) {
                    bean = mData1.get(position);
                } else {
                    bean = mData2.get(position);
                }



                Intent intent = new Intent(ShopOrderActivity.this, ShopOrderDetailActivity.class);
                intent.putExtra("bean",  bean);

                // The detail screen uses "1" to show the shipping address and any other value to
                // show its other section.
                if (mTablayout.getSelectIndex() == 0){
                    intent.putExtra("type", "1");
                }else {
                    intent.putExtra("type", "2");
                }


                startActivity(intent);
            }
        });

        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                LogUtil.e("进入下拉刷新......");
                // Only the selected tab's counter is reset; the other tab keeps its page.
                if (mTablayout.getSelectIndex() == 0){
                    mPageIndexLeft = 0;
                }else {
                    mPageIndexRight = 0;
                }
                mPullToRefreshHelper.setMore(true);
                // Page "0" makes onResponse clear that tab's list before adding the new rows.
                loadData(""+(mTablayout.getSelectIndex()+1), "0");
            }

            @Override
            public void onUp() {
                LogUtil.e("进入上滑加载......");
                if (mTablayout.getSelectIndex() == 0){
                    mPageIndexLeft++;
                    loadData("" + (mTablayout.getSelectIndex() + 1), "" + mPageIndexLeft);
                }else {
                    mPageIndexRight++;
                    loadData("" + (mTablayout.getSelectIndex() + 1), "" + mPageIndexRight);
                }
            }
        });

        // The load-more footer stays hidden until the first response, which turns it on.
        mPullToRefreshHelper.showMore(false);
        mPullToRefreshHelper.autoRefresh();

        mTablayout.setOnCusTabChangeListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // A list that already holds rows is shown as it is; only an empty one starts a
                    // fresh load of page 0.
                    mAdapter.setGF(false);
                    mAdapter.setmData(mData1);
                    if (mData1.size() == 0) {
                        mPullToRefreshHelper.setMore(true);
                        mPageIndexLeft = 0;
                        loadData(""+(mTablayout.getSelectIndex()+1), "0");
                    }
                } else {
                    mAdapter.setGF(true);
                    mAdapter.setmData(mData2);
                    if (mData2.size() == 0) {
                        mPullToRefreshHelper.setMore(true);
                        mPageIndexRight = 0;
                        loadData(""+(mTablayout.getSelectIndex()+1), "0");
                    }
                }
                // The empty view is only cleared here; when the list is still empty, the response
                // decides which view to show.
                if (mAdapter.getmData().size() != 0) {
                    mPtrFrame.setVisibility(View.VISIBLE);
                    hideEmptyView();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTablayout.setSelect(index);
    }

    @Override
    protected void iniData() {
        super.iniData();

        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 加载数据
     */
    private void loadData(String type, String index) {
        showLoadDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("type",  type);
        param.put("current",  index);
        // Tag 0 marks this request so that onResponse handles it.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShoporder, param, 0), this);
    }

    ShopOrderEntry mEntry = null;

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // The refresh indicator is stopped on both success and failure.
        mPullToRefreshHelper.refreshComplete();
        mPullToRefreshHelper.showMore(true);

        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            // A failed later page is rolled back so that the next pull-up asks for it again; for
            // example, if page 2 of type "1" fails, mPageIndexLeft goes back to 1. A failed page 0
            // needs no rollback.
            if (packageParams.getmTag() == 0 && !packageParams.getParams().get("current").equals("0")) {
                if (packageParams.getParams().get("type").equals("1")) {
                    mPageIndexLeft--;
                } else {
                    mPageIndexRight--;
                }
            }
        } else {
            if (packageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(result, ShopOrderEntry.class);

                if (mEntry != null && mEntry.getContent() != null && mEntry.getContent().getList() != null) {

                    // Page 0 replaces the list, and later pages are added to its end.
                    if (packageParams.getParams().get("current").equals("0")) {

                        if (packageParams.getParams().get("type").equals("1")){
                            mData1.clear();
                        }else {
                            mData2.clear();
                        }

                    }

                    if (packageParams.getParams().get("type").equals("1")){
                        mData1.addAll(mEntry.getContent().getList());
                    }else {
                        mData2.addAll(mEntry.getContent().getList());
                    }

                    // The empty state is judged on the list the adapter shows, which may belong to
                    // the other type if the user switched tabs while the request was running.
                    if (mAdapter.getmData().size() == 0) {
                        mPtrFrame.setVisibility(View.GONE);
                        showEmptyView();
                    } else {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        hideEmptyView();
                    }

                    mAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows counts as the last page; for example, 7 rows turns
                    // load-more off.
                    if (mEntry.getContent().getList().size() < 10) {
                        mPullToRefreshHelper.setMore(false);
                    } else {
                        mPullToRefreshHelper.setMore(true);
                    }

                }
            }
        }
    }
}
