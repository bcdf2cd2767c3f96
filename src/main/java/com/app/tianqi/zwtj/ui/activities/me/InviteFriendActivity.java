/*
 * Shows the invite-friends screen: a header with a banner and an invite count, above a list of
 * invite tasks that can each be claimed for a reward. iniData prepares the list and reads the
 * window width. iniView builds the header and adapter and sends the list request. onResponse
 * handles both requests, telling them apart by the NetPackageParams tag: 0 for the list, 1 for a
 * reward claim. A successful claim re-requests the list, so the screen follows the latest list
 * reply, and onClickItem1 opens a web page for sharing the invite.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.content.Intent;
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
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.InviteFriendEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.adapters.InviteFriendAdapter;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with mAdapter; each list reply clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<InviteFriendEntry.ContentBean.ListBean> mData;

    private InviteFriendAdapter mAdapter;

    private ListView mListView;

    private View mHeaderView;

    /**
     * Screen width in pixels, which iniView uses to scale the banner; 750 is the reference width
     * for the 270 banner height, so with this default the banner is 270 high.
     */
    private int mWidth = 750;

    @Override
    protected void iniData() {
        super.iniData();

        setContentView(R.layout.activity_invite_friend);
        setTitle("邀请好友");

        mTitleHelper.getmRightIv1().setVisibility(View.GONE);
        mTitleHelper.getmRightIv1().setImageResource(R.drawable.icon_share);
        mTitleHelper.getmRightIv1().setOnClickListener(this);

        mData = new ArrayList<>();

        // Must run before iniView reads mWidth; otherwise the banner keeps the 750 default.
        mWidth = DipUtil.getWindowWidth(this);

    }

    @Override
    protected void iniView() {
        super.iniView();

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_invite_headerview, null);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.addHeaderView(mHeaderView);

        View banner = mHeaderView.findViewById(R.id.banner);
        // Keeps the banner at a 750:270 ratio using integer division, e.g. a 1080-pixel-wide
        // screen gives 1080 * 270 / 750 = 388.
        banner.getLayoutParams().height = mWidth * 270 / 750;//banner的尺寸

        mAdapter = new InviteFriendAdapter(mData, getApplicationContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter puts the task id in each claim button's tag; toString is called on
                // the tag directly, so every clickable button needs a tag, and an empty id sends
                // no request.
                String index = StrUtil.nullToStr(v.getTag().toString());

                if (!index.equals("")) {
                    loadDataDone(index);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        loadData();

    }

    /**
     * 获取邀请列表
     */
    private void loadData() {
        showLoadDialog();

        HashMap<String, String> param = new HashMap<>();

        // Tag 0 routes the reply to the list branch of onResponse; the empty map adds no extra
        // fields.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserinviteinfo, param, 0), this);
    }

    /**
     * 完成好友邀请任务
     */
    private void loadDataDone(String id) {
        showLoadDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);

        // Tag 1 routes the reply to the claim branch, which fetches the list again.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserinvitereward, param, 1), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        hideLoadDialog();

        LogUtil.e(packageParams.getUrlFull());
        // A failed reply, whether for the list or a claim, only shows the server's message; the
        // list and adapter stay as they were.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                InviteFriendEntry entry = JsonUtil.fromJson(result, InviteFriendEntry.class);
                // A reply that lacks content or the list changes nothing on screen.
                if (entry != null && entry.getContent() != null && entry.getContent().getList() != null) {
                    //更新VIP状态
                    if (StrUtil.nullToStr(entry.getContent().getIsvip()).equals("1")) {//VIP状态
                        mAdapter.setVip(true);
                        if (!mUserSharedper.isVipApp()) {//尚未存储APPVIP标志且不是VIP时存储
                            if (!mUserSharedper.isVip()) {
                                mUserSharedper.putString("isappvip", "1");
                            }
                        }
                    } else {
                        // Only the adapter is switched back; the stored app VIP flag is left
                        // unchanged.
                        mAdapter.setVip(false);
                    }

                    mData.clear();
                    mData.addAll(entry.getContent().getList());
                    mAdapter.notifyDataSetChanged();

                    TextView textView = (TextView) findViewById(R.id.tv_name);
                    // Invite count shown in the header's tv_name, taken from the inum field.
                    textView.setText("您已经成功邀请" + entry.getContent().getInum() + "人");

                }
            } else if (packageParams.getmTag() == 1) {
                //完成好友邀请任务
                loadData();

                // The list has already been re-requested; this dialog shows the server's message
                // with a single button that only closes it.
                BuyDialog dialog = new BuyDialog(this);
                dialog.setContent(NetHelper.getDescByJson(result));
                dialog.setVipDescVisible(false);
                dialog.setLeftBtnGone();
                dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                    @Override
                    public void onClick(int index) {
                        dialog.dismiss();
                    }
                });
                dialog.showDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public void onClickItem1(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", "好友分享");
        // AddUidSessionid builds the share page URL with the user's uid and session id; rightUrl
        // and the two share texts travel as extras for WebviewActivity to read.
        intent.putExtra("url", TJApplication.getInstance().AddUidSessionid(Config.Url.UrlH5_Share));
        intent.putExtra("rightUrl", NetHelper.getH5Url("friendshare.html"));
        intent.putExtra("mShareTitle", "掌握天机一切尽在你的掌握之中，让顺利始于开运，福来运转，运转乾坤");
        intent.putExtra("mShareContent", "紫微命盘、每日运程、老师在线解疑、在线修行、测算解析在线命理风水");
        startActivity(intent);
    }
}
