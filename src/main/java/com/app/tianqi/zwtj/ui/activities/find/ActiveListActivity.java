/*
 * Activity list screen. iniData sets the layout and creates the backing list. iniView binds that
 * list to a ListView through ActiveListAdapter and posts the list request behind a loading dialog.
 * onResponse refills the same list and toggles the empty view. Tapping a row opens WebviewActivity
 * on that item's H5 page with share extras.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.content.Intent;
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
import com.app.tianqi.zwtj.models.ActiveEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.ActiveListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动列表: 点击打开活动页面
 */
public class ActiveListActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click handler. It is assigned once in iniData and afterwards
     * only cleared and refilled in place, so the adapter keeps seeing it. iniData must therefore
     * run before iniView builds the adapter.
     */
    private List<ActiveEntry.ContentBean> mData;
    private ActiveListAdapter mAdapter;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_active_list);
        setTitle("活动");
        mData = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ActiveListAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 与首页活动弹窗 (MainActivity.homeSure) 打开活动页面的方式相同
                ActiveEntry.ContentBean bean = mData.get(position);
                Intent intent = new Intent(ActiveListActivity.this, WebviewActivity.class);
                intent.putExtra("title", "活动");
                intent.putExtra("index", "1");
                intent.putExtra("canGoBack", true);
                intent.putExtra("rightTitle", "分享");
                // The share link is built from the item id. The page url below is built
                // differently, from HttpH5Root and the item's h5 path.
                intent.putExtra("rightUrl", NetHelper.getH5Url("actshare.html", "id", bean.getId()));
                intent.putExtra("mShareTitle", bean.getActive_name());
                intent.putExtra("mShareContent", bean.getActive_content());
                // For h5 "a.html", uid 7 and session s, this gives HttpH5Root +
                // "a.html?uid=7&sessionid=s". The parts are concatenated without any URL encoding.
                intent.putExtra("url", Config.App.HttpH5Root + bean.getH5() + "?uid=" + mUserSharedper.getUid() + "&sessionid=" + mUserSharedper.getSessionId());
                startActivity(intent);
            }
        });
        showLoadDialog();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlActivelist, new HashMap<String, String>(), 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        // Hidden before the result check, so the dialog also closes on error replies.
        hideLoadDialog();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
            return;
        }
        ActiveEntry entry = JsonUtil.fromJson(result, ActiveEntry.class);
        // Cleared even when parsing gives null or no content, so such a reply shows the empty view
        // instead of stale rows.
        mData.clear();
        if (entry != null && entry.getContent() != null) {
            mData.addAll(entry.getContent());
        }
        mAdapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }
}
