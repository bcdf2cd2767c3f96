/*
 * Shows the user's transaction records in a pull-to-refresh list, under a header that holds three
 * balance totals, an optional VIP row and an empty notice. Pull-down loads page 0 and pull-up
 * loads page mPageIndex; both go through loadData, and onResponse fills the header totals and the
 * list. mPageIndex advances only when a reply for exactly that page brings rows, which keeps pages
 * in order and stops repeats. The first load is left to the helper's autoRefresh call at the end
 * of iniView.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.OrderlistEntry;
import com.app.tianqi.zwtj.ui.adapters.BillListAdapter;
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
 * 交易记录
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Rows shown by mAdapter; a page-0 reply clears it, and rows are appended in page order.
     */
    private List<OrderlistEntry.ContentBean.OrderlistBean> mData;

    private BillListAdapter mAdapter;

    /**
     * Next page to request and the only page whose reply is accepted; starts at 0.
     */
    private int mPageIndex = 0;

    private ListView mListView;

    /**
     * Header added above the list rows; it holds the totals, the VIP row and the empty notice, so
     * all of them scroll with the list.
     */
    private View mHeaderView;

    private PullToRefreshHelper mPullToRefreshHelper;

    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void iniData() {
        super.iniData();

        setContentView(R.layout.activity_billlist);
        setTitle(getString(R.string.my_bill));

        mData = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_item_bill_list_header, null);
        // The VIP row follows the stored VIP flag, read once when the view is built; later replies
        // do not update it.
        if (mUserSharedper.isVip()) {
            mHeaderView.findViewById(R.id.vip_rly).setVisibility(View.VISIBLE);
        } else {
            mHeaderView.findViewById(R.id.vip_rly).setVisibility(View.GONE);
        }

        mListView = (ListView) findViewById(R.id.listview);
        mListView.addHeaderView(mHeaderView);

        mAdapter = new BillListAdapter(mData, getApplicationContext());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                LogUtil.e("进入下拉刷新......");
                mPageIndex = 0;
                // Pull-down asks for page 0 directly, and its reply clears the list.
                loadData("0", false);
            }

            @Override
            public void onUp() {
                LogUtil.e("进入上滑加载......");
                // Pull-up asks for page mPageIndex, e.g. page 2 once pages 0 and 1 have returned
                // rows.
                loadData(mPageIndex + "", false);
            }
        });

        mPullToRefreshHelper.showMore(false);
        // iniView makes no loadData call itself, so the first page depends on this refresh.
        mPullToRefreshHelper.autoRefresh();
    }

    /**
     * Every caller passes false, so no load dialog is shown for these requests.
     */
    private void loadData(String current, boolean isShowDialog) {
        if (isShowDialog) {//显示加载对话框
            showLoadDialog();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("uid", mUserSharedper.getUid());
        param.put("sessionid", mUserSharedper.getSessionId());
        // Sent as text and parsed back in onResponse to match the reply to its page.
        param.put("current", current);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlOrderlist, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        hideLoadDialog();
        mPullToRefreshHelper.refreshComplete();
        mPullToRefreshHelper.showMore(true);

        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            // Any failure turns off load-more, so only a pull-down can resume loading.
            mPullToRefreshHelper.setMore(false);
        } else {
            if (packageParams.getmTag() == 0) {
                OrderlistEntry entry = JsonUtil.fromJson(result, OrderlistEntry.class);
                if (entry != null && entry.getContent() != null && entry.getContent().getOrderlist() != null) {
                    List<OrderlistEntry.ContentBean.OrderlistBean> list = entry.getContent().getOrderlist();

                    TextView tv_pay = (TextView) mHeaderView.findViewById(R.id.tv_pay);
                    TextView tv_yuanfen = (TextView) mHeaderView.findViewById(R.id.tv_yuanfen);
                    TextView tv_rmb = (TextView) mHeaderView.findViewById(R.id.tv_rmb);
                    // The totals are refreshed from every successful reply, whichever page it
                    // answers.
                    tv_pay.setText(entry.getContent().getLongyu() + "");
                    tv_yuanfen.setText(entry.getContent().getYuanfen() + "");
                    tv_rmb.setText(entry.getContent().getRmb() + "");

                    int current = StrUtil.nullToInt(packageParams.getParams().get("current"));
                    // A reply for a page already passed is dropped, e.g. after pages 0 and 1
                    // mPageIndex is 2, so a late reply for page 1 only turns off load-more. A late
                    // reply for a later page, sent before a pull-down reset, changes nothing.
                    if (current < mPageIndex) {//页数回退
                        mPullToRefreshHelper.setMore(false);
                    } else if (current == mPageIndex) {
                        if (current == 0) {
                            mData.clear();
                        }

                        // An empty page after rows already exist keeps load-more visible without
                        // advancing mPageIndex, so the next pull-up requests the same page again.
                        if (list.size() == 0) {
                            if (mData.size() == 0) {
                                // An empty first page shows the notice in the header and hides
                                // load-more.
                                mHeaderView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                                mPullToRefreshHelper.showMore(false);
                            } else {
                                mHeaderView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                                mPullToRefreshHelper.showMore(true);
                            }
                        } else {
                            mHeaderView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                            mPullToRefreshHelper.showMore(true);
                            // Example: with mPageIndex 0, a page-0 reply with 10 rows sets it to 1
                            // and adds the 10 rows.
                            mPageIndex++;
                            mData.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A reply without an order list ends loading, just as a failure does.
                    mPullToRefreshHelper.setMore(false);
                }
            }
        }
    }
}
