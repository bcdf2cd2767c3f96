/*
 * Shows today's practice tasks, counts how many are done, and lets the user claim the daily reward
 * once every task is done. The list is requested on every onResume, so returning from a task
 * screen refreshes the count. Each task button in the adapter carries a number in its view tag,
 * and skipAct turns that number into a screen to open. Replies are told apart by tag: 0 is the
 * task list and 1 is the reward claim. The title-bar text opens a web page explaining the
 * practice.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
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
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.TodayTaskEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BooksActivity;
import com.app.tianqi.zwtj.ui.activities.temple.DangActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.SetFreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleActivity;
import com.app.tianqi.zwtj.ui.adapters.ToadayTaskAdapter;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类说明：每日修行
 */

public class TodayTaskActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private ToadayTaskAdapter mAdapter;
    private List<TodayTaskEntry.ContentBean.ListBean> mData;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_today_task);
        setTitle("每日修行");
        // The right title text is shown and wired to onClick, which opens the explanation page.
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("修行说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        mData = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        mListView = (ListView) findViewById(R.id.listview);
        // Reads the clicked view's tag as a task number. A missing tag makes toString throw; the
        // exception is caught, index stays -1 and nothing opens.
        mAdapter = new ToadayTaskAdapter(mData, getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = -1;
                Intent intent = new Intent();
                try {
                    index = StrUtil.nullToInt(v.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (index != -1)
                    skipAct(index);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Sends no parameters; tag 0 marks the reply as the task list.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDailyquest, param, 0), this);
    }

    private void loadDataDone() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Tag 1 marks the reply as the reward claim.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlDailyreward, param, 1), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, including the first, so progress made on other screens shows
        // up here.
        loadData();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                final TodayTaskEntry entry = JsonUtil.fromJson(result, TodayTaskEntry.class);
                if (entry != null && entry.getContent() != null && entry.getContent().getList() != null) {
                    // Each reply replaces the whole list.
                    mData.clear();
                    mData.addAll(entry.getContent().getList());
                    mAdapter.notifyDataSetChanged();
                    int now = 0;
                    int all = entry.getContent().getList().size();
                    // A status of "1" counts as done. With 5 tasks of which 3 are done, the title
                    // reads 3/5 and the claim button stays disabled.
                    for (int i = 0; i < all; i++) {
                        if (entry.getContent().getList().get(i).getStatus().equals("1")) now++;
                    }
                    TextView tv = (TextView) findViewById(R.id.tv_title_press);
                    tv.setText("今天完成修行：" + now + "/" + all);

                    // The button is enabled only when every task is done and there is at least one
                    // task, so an empty list gives 0/0 with the button off. The listener is set
                    // again on each such reply, replacing the earlier one.
                    if (now == all && all != 0) {
                        findViewById(R.id.tv_done).setEnabled(true);
                        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDataDone();
                            }
                        });
                    } else {
                        findViewById(R.id.tv_done).setEnabled(false);
                    }

                    // A reward of "1" keeps the button disabled even when all tasks are done. This
                    // check runs last, so it overrides the one above.
                    if (entry.getContent().getReward().equals("1")) {
                        findViewById(R.id.tv_done).setEnabled(false);
                    }

                }
            } else if (packageParams.getmTag() == 1) {
                showShortToast("领取成功");
                // Disabled at once after a claim. The next list load, on resume, decides the state
                // again from the counts and the reward field.
                findViewById(R.id.tv_done).setEnabled(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar right text is handled here.
            case R.id.tv_title_right1:
                Intent intent = new Intent(TodayTaskActivity.this, WebviewActivity.class);
                intent.putExtra("title", "修行说明");
                intent.putExtra("url", Config.Url.UrlH5Desxiuxing);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps the task type 1-9 to a screen; any other number opens nothing. Types 2 and 7 both open
     * SetFreeActivity. Types 1 and 9 both open TempleActivity at 祈福殿.
     */
    void skipAct(int index) {
        Intent intent = null;
        switch (index) {
            case 1:
                intent = new Intent(TodayTaskActivity.this, TempleActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("name", "祈福殿");
                break;
            case 2:
                intent = new Intent(TodayTaskActivity.this, SetFreeActivity.class);
                break;
            case 3:
                intent = new Intent(TodayTaskActivity.this, BooksActivity.class);
                break;
            case 4:
                intent = new Intent(TodayTaskActivity.this, DangActivity.class);
                break;
            case 5:
                intent = new Intent(TodayTaskActivity.this, LoveTreeActivity.class);
                break;
            case 6:
                intent = new Intent(TodayTaskActivity.this, WebviewActivity.class);
                intent.putExtra("title", "签到");
                TJApplication tjApplication = TJApplication.getInstance();
                // The sign-in URL goes through AddUidSessionid, and the rule page is passed
                // separately as rightUrl with rightTitle.
                intent.putExtra("url", tjApplication.AddUidSessionid(Config.Url.UrlSign));
                intent.putExtra("rightTitle", "签到规则");
                intent.putExtra("rightUrl", Config.Url.UrlH5SignRule);
                break;
            case 7:
                intent = new Intent(TodayTaskActivity.this, SetFreeActivity.class);
                break;
            case 8:
                intent = new Intent(TodayTaskActivity.this, WebviewActivity.class);
                intent.putExtra("title", "邀请好友");

                TJApplication mTJApplication = TJApplication.getInstance();
                // The invite page URL also goes through AddUidSessionid. The share title and text
                // go along as extras for the web screen.
                String mFriendUrl = mTJApplication.AddUidSessionid(Config.Url.UrlH5_Share);
                intent.putExtra("url", mFriendUrl);
                intent.putExtra("rightUrl", NetHelper.getH5Url("friendshare.html"));
                intent.putExtra("mShareTitle", "掌握天机一切尽在你的掌握之中，让顺利始于开运，福来运转，运转乾坤");
                intent.putExtra("mShareContent", "紫微命盘、每日运程、老师在线解疑、在线修行、测算解析在线命理风水");
                break;
            case 9:
                intent = new Intent(TodayTaskActivity.this, TempleActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("name", "祈福殿");
                break;
        }
        if (intent != null) startActivity(intent);
    }
}
