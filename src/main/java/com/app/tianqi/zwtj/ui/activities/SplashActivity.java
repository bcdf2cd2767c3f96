/*
 * Startup screen. iniData posts the config request, and a successful reply copies the four ROOTS
 * values from its content object into shared preferences and into Config.App. It then sets
 * Config.App.Config, calls Config.Url.iniConfig and switches to MainActivity. A failed result code
 * or a reply missing any key shows a toast and leaves the app on this screen.
 */
package com.app.tianqi.zwtj.ui.activities;

import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 启动页: 取配置接口的四个根地址, 缓存后进入主界面
 */
public class SplashActivity extends BaseActivity {

    private static final String[] ROOTS = {"HttpRoot", "HttpH5Root", "HttpH5ShareRoot", "HttpResourceRoot"};

    @Override
    protected void iniData() {
        super.iniData();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlConfig, new HashMap<String, String>(), 0), this);
    }

    @Override
    public void onResponse(String json, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(json, call, response, packageParams);
        if (NetHelper.getResultByJson(json) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(json));
            return;
        }
        try {
            JSONObject content = new JSONObject(json).getJSONObject("content");
            for (String key : ROOTS) {
                // getString throws on any missing key, and it does so before Config.App is
                // touched. Keys earlier in ROOTS stay saved in preferences even when a later one
                // fails.
                mAppSharedper.putString(key, content.getString(key));
            }
            Config.App.HttpRoot = content.getString("HttpRoot");
            Config.App.HttpH5Root = content.getString("HttpH5Root");
            Config.App.HttpH5ShareRoot = content.getString("HttpH5ShareRoot");
            Config.App.HttpResourceRoot = content.getString("HttpResourceRoot");
        } catch (JSONException e) {
            showShortToast("配置获取失败");
            return;
        }
        Config.App.Config = true;
        Config.Url.iniConfig();
        skipActivityFinish(MainActivity.class);
    }
}
