/*
 * Fires statistics requests for share rebate, push click and user online, and ignores their
 * replies. Each method builds a parameter map and posts it through a lazily created NetUtil, with
 * this object as the callback. The response handler only checks the result code and has no
 * tag-specific branches.
 */
package com.app.tianqi.zwtj.components.net;

import com.app.tianqi.zwtj.core.Config;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 接口请求数据不用处理回调结果公共类
 */
public class CommonLoadNet implements OnStringCallback {

    private NetUtil mNetUtil = null;

    public CommonLoadNet() {
    }

    /**
     * Creates the helper on first use and reuses it for every later request from this object.
     */
    public NetUtil getmNetUtil() {
        if (mNetUtil == null) {
            mNetUtil = new NetUtil();
        }
        return mNetUtil;
    }

    /**
     * 注册分享返利接口
     *
     * @param possition
     */
    public void loadDataShareBack(String possition) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("type", possition);
        // Tag 0 here, versus tag 1 for the other two requests. Since the response switch has no
        // cases, the tag currently changes nothing.
        getmNetUtil().loadDataPost(new NetPackageParams(Config.Url.UrlshareBack, dataParams, 0), this);
    }


    /**
     * 推送统计
     *
     * @param type
     */
    public void loadDataPush(String type) {
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("type", type);
        getmNetUtil().loadDataPost(new NetPackageParams(Config.Url.UrlClickjpush, dataParams, 1), this);
    }

    /**
     * 用户在线统计
     */
    public void loadDataOnline() {
        HashMap<String, String> dataParams = new HashMap<>();
        // Sends an empty map. NetUtil still adds uid and sessionid when the stored login flag is
        // true.
        getmNetUtil().loadDataPost(new NetPackageParams(Config.Url.UrlUseronline, dataParams, 1), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {

    }

    @Override
    public void onResponse(String result, NetPackageParams packageParams) {
        int resCode = NetHelper.getResultByJson(result);
        if (resCode == NetCode.Success) { // 请求成功
            switch (packageParams.getmTag()) {

            }
        }
    }

}
