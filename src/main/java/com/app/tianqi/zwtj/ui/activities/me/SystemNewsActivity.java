/*
 * Shows the system messages in a paged pull-to-refresh list. Pulling down reloads page 0, and
 * pulling up requests page mPageIndex. onResponse appends each accepted page and advances the
 * index. Tapping a message shows it in a dialog that can delete it; an unread message is reported
 * as read and marked read locally at once. Replies are told apart by tag: 0 is a list page, 1 is
 * mark-as-read and 2 is delete, and a delete reply reloads from page 0.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.MasterListEntry;
import com.app.tianqi.zwtj.ui.adapters.SystemNewsAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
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
 * 类说明：系统消息
 */
public class SystemNewsActivity extends BaseActivity {
    /**
     * Backing list handed to mAdapter, so every change to it is followed by notifyDataSetChanged.
     */
    private List<MasterListEntry.ContentBean.MessagelistBean> mData;
    private ListView mListView;
    private SystemNewsAdapter mAdapter;
    private PullToRefreshHelper mPullToRefreshHelper;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * The next page to request. It is 0 after a reset and grows by one for each page onResponse
     * accepts, so after two pages it is 2.
     */
    private int mPageIndex = 0;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_system_news);
        setTitle(getString(R.string.sys_news));
        mData = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new SystemNewsAdapter(mData, getApplicationContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MasterListEntry.ContentBean.MessagelistBean bean = mData.get(position);
                final BuyDialog dialog = new BuyDialog(SystemNewsActivity.this);
                dialog.setContent(bean.getMessage());
                dialog.setRightBtnText("删除");
                dialog.showDialog();
                dialog.setVipDescVisible(false);
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int type) {
                        // A dialog callback of type 1 sends the delete request, and its reply
                        // reloads the list.
                        if (type == 1) loadDataDel(bean.getId());
                    }
                });
                // Only a status of "0" sends a read request.
                if (bean.getStatus().equals("0")) loadReadData(bean.getId());

                // The dot and the status are updated locally right away, without waiting for the
                // read reply; onResponse ignores tag 1.
                ImageView iv = (ImageView) view.findViewById(R.id.iv_tab);
                iv.setImageResource(R.drawable.circle_grayddd);

                ((MasterListEntry.ContentBean.MessagelistBean) mData.get(position)).setStatus("1");
                mAdapter.notifyDataSetChanged();

            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                mPageIndex = 0;
                // Page 0 makes onResponse clear the list before adding the fresh rows.
                loadData(mPageIndex + "", false);
            }

            @Override
            public void onUp() {
                // mPageIndex already points past the last accepted page, so this asks for the next
                // one.
                loadData(mPageIndex + "", false);
                LogUtil.e(" mPageIndex = " + mPageIndex);
            }
        });
        // Load-more stays off until the first reply arrives, and onResponse turns it on.
        mPullToRefreshHelper.showMore(false);
        mPullToRefreshHelper.autoRefresh();
    }

    /**
     * current is the page number as a string. onResponse reads it back from the request params to
     * match the reply against mPageIndex.
     */
    private void loadData(String current, boolean isShowDialog) {
        if (isShowDialog) showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("current", current);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessagelist, param, 0), this);
        LogUtil.e(new NetPackageParams(Config.Url.UrlMessagelist, param, 0).getUrlFull());
    }

    private void loadReadData(String msgId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("msg_id", msgId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessageRead, param, 1), this);
    }

    private void loadDataDel(String msgId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("msg_id", msgId);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMessageDelete, param, 2), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // Every reply, including read and delete replies, ends the pull animation and turns
        // load-more on before the result is checked.
        mPullToRefreshHelper.refreshComplete();
        mPullToRefreshHelper.showMore(true);
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            // Any failed reply, whatever its tag, stops further paging until a later accepted page
            // turns it on again.
            mPullToRefreshHelper.setMore(false);
        } else {
            if (packageParams.getmTag() == 0) {
                MasterListEntry entry = JsonUtil.fromJson(result, MasterListEntry.class);
                if (entry != null && entry.getContent() != null && entry.getContent().getMessagelist() != null) {
                    List<MasterListEntry.ContentBean.MessagelistBean> orderlist = entry.getContent().getMessagelist();
                    // An empty page ends paging; an empty page 0 also empties the list.
                    if (orderlist.size() == 0) {
                        mPullToRefreshHelper.setMore(false);
                        if (StrUtil.nullToInt(packageParams.getParams().get("current")) == 0) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // index is the page that was requested, read back from the request params.
                        // A page other than mPageIndex was already taken, or was requested before a
                        // reset to page 0, and is ignored. For example, with mPageIndex at 2, a late
                        // reply for page 1 changes nothing.
                        int index = StrUtil.nullToInt(packageParams.getParams().get("current"));
                        if (index == mPageIndex) {
                            if (index == 0) {
                                mData.clear();
                            }
                            mPullToRefreshHelper.setMore(true);
                            mPageIndex++;

                            mData.addAll(orderlist);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A reply without a message list also ends paging.
                    mPullToRefreshHelper.setMore(false);
                }
            } else if (packageParams.getmTag() == 1) {

            } else if (packageParams.getmTag() == 2) {
                // After a delete, the list is reloaded from page 0 so the deleted message drops
                // out.
                mPageIndex = 0;
                loadData(mPageIndex + "", false);
            }
        }

    }
}
