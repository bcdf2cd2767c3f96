/*
 * Shows a paged list of masters under three sort tabs, fetching each page over POST and appending
 * it to mData. mPageIndex holds the next page to request. The first load, a pull-down and a tab
 * change reset it to 0, and a pull-up reuses it. onResponse advances it only when a reply matches
 * both the expected page and the selected tab's order. Tapping a row opens GodDetailActivity with
 * that master's id.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.GodListEntry;
import com.app.tianqi.zwtj.models.HomeEntry;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.adapters.GodListAdapter;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description 大师
 */
public class GodFragment extends BaseV4Fragment {
    private CustomTablayout mTablayout;
    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshHelper mPullToRefreshHelper;


    private GodListAdapter mAdapter = null;
    /**
     * Backs mAdapter; cleared only when a page-0 reply is accepted, so the old rows stay visible
     * while a refresh or tab change is loading.
     */
    private List<GodListEntry.ContentBean> mData = null;
    private HomeEntry.ContentBean.CategrayBean mBean;
    /**
     * Next page to request, starting at 0.
     */
    private int mPageIndex = 0;
    /**
     * Order values sent with each request, indexed by the selected tab's position, so there must
     * be one for each tab.
     */
    private String[] mOrders={"active","grade","new"};
    private String TabTitle = "按粉丝,,按等级,,新晋";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView because the views are looked up later, in onActivityCreated.
        mView = inflater.inflate(R.layout.fragment_god, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mData = new ArrayList<>();
        mTablayout = (CustomTablayout) mView.findViewById(R.id.tablayout);
        mTablayout.IniTab(TabTitle);
        mTablayout.setVisibility(View.VISIBLE);

        mAdapter = new GodListAdapter(mData, getActivity());
        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mListView = (ListView) mView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no header, so the click position indexes mData directly.
                GodListEntry.ContentBean bean=mData.get(i);
                Intent intent=new Intent(getActivity(),GodDetailActivity.class);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
        });
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                LogUtil.e("进入下拉刷新......");
                mPageIndex = 0;
                loadData(mPageIndex, mOrders[mTablayout.getSelectIndex()]);
            }

            /**
             * 滑动到低部
             */
            @Override
            public void onUp() {
                LogUtil.e("进入上滑加载......");
                // mPageIndex already points at the next page after each loaded response
                loadData(mPageIndex, mOrders[mTablayout.getSelectIndex()]);
            }
        });

        mListView.setAdapter(mAdapter);
        // Enables load-more, which is what triggers onUp.
        mPullToRefreshHelper.showMore(true); //显示加载更多
        mTablayout.setOnCusTabChangeListener(new CusTabSelectedListener()); //注册Tablayout的切换接口
        loadData(mPageIndex, mOrders[mTablayout.getSelectIndex()]);
    }
    /**
     * page is sent as the "current" parameter and read back in onResponse; tag 0 routes the reply
     * there.
     */
    private void loadData(int page,String order) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("order", order);
        param.put("current", "" + page);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMasterlist, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        mPullToRefreshHelper.refreshComplete();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                GodListEntry entry = JsonUtil.fromJson(result, GodListEntry.class);
                // A reply that does not parse, or has no content, leaves the list and the page
                // index untouched.
                if (entry != null && entry.getContent() != null) {
                    // The page and order come from this reply's own request parameters. Example:
                    // with grade pages 0 and 1 loaded, mPageIndex is 2; switching to new resets it
                    // to 0, so a late grade page-2 reply fails the check. Two pull-ups before a
                    // reply both request the same page; the first reply advances mPageIndex and
                    // the second is dropped.
                    int index = StrUtil.nullToInt(packageParams.getParams().get("current"));
                    // ignore responses for any page other than the expected one, or for another tab
                    if (index == mPageIndex && mOrders[mTablayout.getSelectIndex()]
                            .equals(packageParams.getParams().get("order"))) {
                        // Page 0 replaces the list; later pages append to it.
                        if (index == 0) {
                            mData.clear();
                        }
                        mPageIndex++;
                        mData.addAll(entry.getContent());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * A tab change restarts at page 0 with the new tab's order; reselecting the current tab does
     * nothing.
     */
    class CusTabSelectedListener implements TabLayout.OnTabSelectedListener{

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mPageIndex=0;
            // Uses tab.getPosition() because the newly selected tab is the one to load; the list
            // is cleared only when its first page arrives.
            loadData(mPageIndex, mOrders[tab.getPosition()]);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
