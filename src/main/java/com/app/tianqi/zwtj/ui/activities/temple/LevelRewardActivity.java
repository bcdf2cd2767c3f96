/*
 * Lists level rewards and lets the user claim them. onCreate builds the list and posts the reward
 * request (tag 0); a pull-down repeats that request, and load-more is turned off. Each row's click
 * passes its index through the view tag to postData, which posts a claim (tag 1). A successful
 * claim shows a toast and reloads the list. onResponse serves both tags and always ends the
 * refresh and hides the loader first.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.LevelRewardEntry;
import com.app.tianqi.zwtj.ui.adapters.LevelRewardAdapter;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LevelRewardActivity extends BaseActivity {

    private PtrClassicFrameLayout ptr_layout; //去刷新
    private PullToRefreshHelper mPullToRefreshHelper;
    /**
     * Replaced by the parsed list on each load; postData indexes into it, so row positions must
     * match what the adapter was last given.
     */
    private List<LevelRewardEntry.ContentBean> mList = new ArrayList<>();
    private ListView reward_listview;
    private LevelRewardAdapter mLevelRewardAdapter;

    private LevelRewardEntry levelRewardEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_reward_layout);
        initView();
        loadData();
    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.Urllevelreward, params, 0), this);
    }

    private void initView() {
        setTitle("等级奖励");
        ptr_layout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        reward_listview = (ListView) findViewById(R.id.reward_listview);

        mPullToRefreshHelper = new PullToRefreshHelper(ptr_layout, new OnDownUpListener() {
            @Override
            public void onDown() {
                loadData();
            }

            @Override
            public void onUp() {

            }
        });
        // Only pull-down refresh is active; onUp is never needed.
        mPullToRefreshHelper.setMore(false);
        ptr_layout.setLastUpdateTimeRelateObject(this);
        mPullToRefreshHelper.showMore(false);

        mLevelRewardAdapter = new LevelRewardAdapter(this, mList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its position in mList, not the reward id.
                int id = (int) v.getTag();
                postData(id);
            }
        });
        reward_listview.setAdapter(mLevelRewardAdapter);
    }

    private void postData(int id) {
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        // The reward id is read from the current list, so a claim uses whatever the last
        // successful load returned.
        params.put("id", mList.get(id).getId());
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlgetReward, params, 1), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        // Called for every response, including claims, so the pull-down indicator stops either
        // way.
        mPullToRefreshHelper.refreshComplete();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                levelRewardEntry = JsonUtil.fromJson(result, LevelRewardEntry.class);
                // Assigns the parsed content and hands the new list to the adapter through
                // setCount, keeping the adapter and postData on the same list.
                mList = levelRewardEntry.getContent();
                mLevelRewardAdapter.setCount(this, mList);
            }
            if (packageParams.getmTag() == 1) {
                showShortToast("领取成功");
                // Reloading after a claim refreshes each reward's state from the server.
                loadData();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
