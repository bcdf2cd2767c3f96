/*
 * Shows a paged list of service providers for the category passed in the intent, sorted by one of
 * three orders picked from two tab bars kept in step: one inside the list header and a pinned copy
 * shown once the header scrolls away. Pull-down, a tab change and the first load request page 0;
 * pull-up requests mPageIndex. Each reply reaches onResponse with tag 0 and is applied only if its
 * page and order still match the current state. An applied reply then refreshes the header,
 * replaces or extends mData and advances mPageIndex. Tapping a row opens its detail screen, and
 * the title's right action opens the rules page.
 */
package com.app.tianqi.zwtj.ui.activities.god;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.HomeEntry;
import com.app.tianqi.zwtj.models.ServiceEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.ServiceListAdapter;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.StrUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category from the intent: its name becomes the title and its id is sent as "cid" with every
     * request.
     */
    private HomeEntry.ContentBean.CategrayBean mBean;
    private View mHeadeView = null;
    private CustomTablayout mTablayout;
    private PullToRefreshHelper mPullToRefreshHelper;
    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrame;
    private ServiceListAdapter mAdapter = null;
    private List<ServiceEntry.ContentBean.MarsterlistBean> mData = null;
    /**
     * Next page to request: reset to 0 by pull-down or a tab change, and raised by one after each
     * accepted reply.
     */
    private int mPageIndex = 0;
    /**
     * Indexed by tab position and sent as "order", so its three entries must stay in the same
     * order as the titles in TabTitle.
     */
    private String[] mOrders = new String[]{"active", "grade", "new"};
    private String TabTitle = "按粉丝,,按等级,,新晋";
    private CustomTablayout mTablayoutHeader;

    @Override
    protected void iniData() {
        super.iniData();
        mBean = (HomeEntry.ContentBean.CategrayBean) getIntent().getSerializableExtra("bean");
        // Without the category bean there is nothing to query, so the activity closes.
        if (mBean == null)
            finish();
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_service_list);
        setTitle(StrUtil.nullToStr(mBean.getName()));
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("规则说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        mData = new ArrayList<>();
        mTablayout = (CustomTablayout) findViewById(R.id.tablayout);
        mTablayout.IniTab(TabTitle);
        // Starts hidden because the header's copy of the tabs is on screen; onScroll toggles it.
        mTablayout.setVisibility(View.INVISIBLE);
        mAdapter = new ServiceListAdapter(mData, this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header view, so the header at position 0 maps to index -1
                // and is ignored.
                if (position - mListView.getHeaderViewsCount() < 0)
                    return;
                ServiceEntry.ContentBean.MarsterlistBean item = mData.get(position - mListView.getHeaderViewsCount());
                Intent intent = new Intent(ServiceListActivity.this, GodDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {

            @Override
            public void onDown() {
                // Restarting at page 0 makes the reply clear mData before adding rows.
                mPageIndex = 0;
                loadData(mPageIndex, mOrders[mTablayout.getSelectIndex()]);
            }

            @Override
            public void onUp() {
                // After a load mPageIndex already points at the next page, so pull-up appends it.
                loadData(mPageIndex, mOrders[mTablayout.getSelectIndex()]);
            }
        });
        mHeadeView = LayoutInflater.from(this).inflate(R.layout.layout_service_list_header, null);
        mTablayoutHeader = (CustomTablayout) mHeadeView.findViewById(R.id.tablayout);
        mTablayoutHeader.setVisibility(View.VISIBLE);
        mTablayoutHeader.IniTab(TabTitle);
        // The header is added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(mHeadeView);
        mListView.setAdapter(mAdapter);
        mPullToRefreshHelper.showMore(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            // firstVisibleItem 0 is the header view holding the in-list tabs.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the pinned tabs once the header has scrolled out of view
                if (firstVisibleItem >= 1)
                    mTablayout.setVisibility(View.VISIBLE);
                else
                    mTablayout.setVisibility(View.INVISIBLE);
            }
        });

        mTablayoutHeader.setOnCusTabChangeListener(new CusTabSelectedListener());
        mTablayout.setOnCusTabChangeListener(new CusTabSelectedListener());
        showLoadDialog();
        // The first request is page 0 in the order selected on the header tabs.
        loadData(mPageIndex, mOrders[mTablayoutHeader.getSelectIndex()]);
    }

    /**
     * Shared by both tab bars. If the header bar lags the tapped position it is synced, else the
     * pinned bar is synced. The page resets and a load starts only when both bars already show
     * that position, so loading waits for a callback in which the two agree.
     */
    class CusTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (mTablayoutHeader.getSelectIndex() != tab.getPosition())
                mTablayoutHeader.setSelect(tab.getPosition());
            else if (mTablayout.getSelectIndex() != tab.getPosition())
                mTablayout.setSelect(tab.getPosition());
            else {
                mPageIndex = 0;
                loadData(mPageIndex, mOrders[tab.getPosition()]);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Fills the header from the category sent with each accepted reply; null fields show as empty
     * text.
     */
    private void iniHeaderUI(ServiceEntry.ContentBean.CategoryBean bean) {
        ImageView iv_header = (ImageView) mHeadeView.findViewById(R.id.iv_header);
        TextView tv_title = (TextView) mHeadeView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) mHeadeView.findViewById(R.id.tv_content);
        ImageLoadUtil.loadImg(this, StrUtil.nullToStr(bean.getIcon()), iv_header);
        tv_title.setText(StrUtil.nullToStr(bean.getName()));
        tv_content.setText(StrUtil.nullToStr(bean.getAbout()));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the right title text is given this listener.
            case R.id.tv_title_right1:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("title", "规则说明");
                intent.putExtra("url", Config.Url.UrlH5_Desguize);
                startActivity(intent);
                break;
        }
    }

    // region 网络加载

    private void loadData(int pageindex, String sort) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", mBean.getId());//分类id
        params.put("order", sort);
        params.put("current", pageindex + "");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlCategorydetil, params, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams mPackageParams) {
        super.onResponse(result, call, response, mPackageParams);
        // The dialog and the refresh spinner are ended for every reply, error or not, so neither
        // is left running.
        hideLoadDialog();
        mPullToRefreshHelper.refreshComplete();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (mPackageParams.getmTag() == 0) {//加载数据
                ServiceEntry info = JsonUtil.fromJson(result, ServiceEntry.class);
                if (info != null && info.getContent() != null) {
                    // The page number is read back from the request's own params, not from the
                    // reply.
                    int index = StrUtil.nullToInt(mPackageParams.getParams().get("current"));
                    // ignore responses for any page other than the expected one, or for another tab
                    if (index != mPageIndex
                            || !mOrders[mTablayout.getSelectIndex()].equals(mPackageParams.getParams().get("order")))
                        return;
                    // Page 0 replaces the list and later pages append. Example: after a tab change
                    // mPageIndex is 0 and current=0 comes back; it matches, mData is cleared and
                    // filled, mPageIndex becomes 1, and the next pull-up sends current=1.
                    if (index == 0) {
                        mData.clear();
                    }
                    iniHeaderUI(info.getContent().getCategory());
                    // Raised only after a reply passes the page and order check, so a dropped
                    // stale reply never moves the page.
                    mPageIndex++;
                    mData.addAll(info.getContent().getMarsterlist());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    // endregion
}
