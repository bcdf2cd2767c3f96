/*
 * Shows a paged, pull-to-refresh list of shop items for the category code passed in the "type"
 * intent extra, and opens ShopDetailActivity for a tapped item. The list refreshes on pull-down
 * and loads the next page on pull-up. Each load posts the type and the page index in `current`.
 * onResponse parses the reply, clears the accumulated list only for page 0, tags every item with
 * an index type chosen by category, appends the items and hands the merged list to the adapter.
 * `mList` is shared by the adapter and the click handler, so positions line up.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MyShopEntry;
import com.app.tianqi.zwtj.models.ShopListEntry;
import com.app.tianqi.zwtj.ui.adapters.LuckShopAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.PicDialog;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LuckShopActivity extends BaseActivity implements LuckShopAdapter.AppsLuckShopListener {

    private String type;
    private ListView listview;
    /**
     * Accumulates every loaded page. The adapter is built on this same list, and onLuckClick
     * indexes into it.
     */
    private List<ShopListEntry.ContentBean.ShoplistBean> mList = new ArrayList<>();
    /**
     * Holds only the most recent page and is replaced on each successful response.
     */
    private List<ShopListEntry.ContentBean.ShoplistBean> mSinpleList = new ArrayList<>();
    private List<MyShopEntry> mShopEntryList=new ArrayList<>();
    private LuckShopAdapter mLuckShopAdapter;
    private ShopListEntry mShopListEntry;
    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshHelper mPullToRefreshHelper;
    /**
     * Zero-based page index sent as "current". Pull-down resets it to 0 and pull-up increments it.
     */
    private int current = 0;
    private BuyDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_shop_layout);

        initView();
        initListener();
        loadData();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        // The type is compared as a string, and codes not listed here leave the title unchanged.
        // Code 17 also pops up a PicDialog as soon as the screen opens.
        if (type.equals("10")) {
            setTitle("定制道场");
        } else if (type.equals("11")) {
            setTitle("请符求愿");
        } else if (type.equals("12")) {
            setTitle("开运商城");
        } else if (type.equals("13")) {
            setTitle("祈福供佛");
        } else if (type.equals("14")) {
            setTitle("特色服务");
        }else if (type.equals("17")) {
            setTitle("尊贵定制");
            PicDialog picDialog=new PicDialog(this);
            picDialog.showDialog();
        }

        listview = (ListView) findViewById(R.id.listview);
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_layout);
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                // Resetting to page 0 makes onResponse clear mList before appending, so a refresh
                // replaces the list instead of growing it.
                current = 0;
                loadData();
            }

            @Override
            public void onUp() {
                current = current + 1;
                // More loading is switched back on before every page request. onResponse switches
                // it off again if the page comes back empty.
                mPullToRefreshHelper.setMore(true);
                loadData();
            }
        });

        mPullToRefreshHelper.setMore(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPullToRefreshHelper.showMore(true);

        mLuckShopAdapter = new LuckShopAdapter(mList, this);
        listview.setAdapter(mLuckShopAdapter);
        mLuckShopAdapter.setAppsLuckShopListener(this);
    }

    private void initListener() {
    }

    private void loadData() {
        // The request is tagged 0, which is the only tag onResponse handles here.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("current", current + "");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlShopDetail, params, 0), this);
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
        // The pull indicator is stopped before the result is checked, so it also stops when the
        // server reports an error.
        mPullToRefreshHelper.refreshComplete();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mShopListEntry = JsonUtil.fromJson(result, ShopListEntry.class);
                // Example: pages 0 and 1 with 10 items each leave 20 items, and a pull-down then
                // leaves the 10 from the new page 0.
                if (current == 0) {
                    mList.clear();
                }
                mSinpleList = mShopListEntry.getContent().getShoplist();
                // An empty page turns off further loading, but `current` keeps its incremented
                // value until the next pull-down.
                if (mSinpleList.size() == 0) {
                    mPullToRefreshHelper.setMore(false);
                }
                // Codes 10 and 11 tag each item with 1, codes 12, 13, 14 and 17 tag it with 2, and
                // any other code leaves the parsed value as it is.
                if (type.equals("10")||type.equals("11") ) {
                    for (int i = 0; i < mSinpleList.size(); i++) {
                        mSinpleList.get(i).setIndex_type(1);
                    }
                }else if (type.equals("12")||type.equals("13")||type.equals("14")||type.equals("17")){
                    for (int i = 0; i < mSinpleList.size(); i++) {
                        mSinpleList.get(i).setIndex_type(2);
                    }
                }
                mList.addAll(mSinpleList);
                // The adapter receives the whole accumulated list, not just the new page.
                mLuckShopAdapter.setCount(mList, this);
            }
        }
    }


    @Override
    public void onLuckClick(int position) {
        Intent intent=new Intent(this, ShopDetailActivity.class);
        // The tapped item travels as an extra together with the category code, so the detail
        // screen gets both.
        intent.putExtra("bean",mList.get(position));
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
