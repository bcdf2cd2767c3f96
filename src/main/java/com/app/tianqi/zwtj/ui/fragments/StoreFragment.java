/*
 * Inflates the store tab and routes taps on its header and six rows to other screens, with most of
 * them gated behind the base class's login check. onActivityCreated points every click listener at
 * the fragment itself, using the mView that onCreateView stored, and onClick picks the target by
 * view ID. loadData and onResponse form a tag-0 request and reply against the user-info URL, with
 * failures reported as a toast.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.UserInfoEntry;
import com.app.tianqi.zwtj.ui.activities.me.HelpActivity;
import com.app.tianqi.zwtj.ui.activities.me.InviteFriendActivity;
import com.app.tianqi.zwtj.ui.activities.me.ListenActivity;
import com.app.tianqi.zwtj.ui.activities.me.OrderListActivity;
import com.app.tianqi.zwtj.ui.activities.me.SetingsActivity;
import com.app.tianqi.zwtj.ui.activities.me.SuggestActivity;
import com.app.tianqi.zwtj.ui.activities.me.SystemNewsActivity;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Store tab; the header opens settings for logged-in users and shows the login prompt otherwise.
 * The rows below it open the me screens.
 */
public class StoreFragment extends BaseV4Fragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the host attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_store,container,false);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onCreateView, reading the mView stored there.
        iniView();
    }

    private void iniView(){
        mView.findViewById(R.id.iv_header).setOnClickListener(this);
        // All six rows share this fragment as their listener, so onClick needs a case for each of
        // these IDs.
        for (int id : new int[]{R.id.tv_sys_news, R.id.tv_ask_listen, R.id.tv_my_bill, R.id.tv_invite_friend, R.id.tv_suggest, R.id.tv_need_help}) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header:
                if (isLogin()){
                    skipActivity(SetingsActivity.class);
                }else{
                    showLoginDialog();
                }
                break;
            // Screens that load the user's own data need login too.
            case R.id.tv_sys_news:
                skipLoggedIn(SystemNewsActivity.class);
                break;
            case R.id.tv_ask_listen:
                skipLoggedIn(ListenActivity.class);
                break;
            case R.id.tv_my_bill:
                skipLoggedIn(OrderListActivity.class);
                break;
            case R.id.tv_invite_friend:
                skipLoggedIn(InviteFriendActivity.class);
                break;
            // The suggestion and help screens open with no login check.
            case R.id.tv_suggest:
                skipActivity(SuggestActivity.class);
                break;
            case R.id.tv_need_help:
                skipActivity(HelpActivity.class);
                break;
        }
    }

    /**
     * Uses the same gate as the header: the screen opens only when logged in, and otherwise the
     * login dialog appears.
     */
    private void skipLoggedIn(Class<?> cls) {
        if (isLogin()) {
            skipActivity(cls);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isLogin()&&!hidden){
        }
    }

    private void loadData(){
        HashMap<String, String> param = new HashMap<>();
        // Posts with no parameters; tag 0 ties the reply to the branch in onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserInfo, param, 0),this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The load dialog is hidden on every reply, before the result code is checked.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // A non-success code only shows the server's description as a toast.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0){
                UserInfoEntry entry = JsonUtil.fromJson(result,UserInfoEntry.class);
                if (entry != null && entry.getContent() == null){
                }
            }
        }
    }

}
