package com.app.tianqi.zwtj.components.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 网络请求接口回调
 */
public interface OnStringCallback {

    /**
     * 只有在请求结果跟服务器能连通的结果下返回
     *
     * @param result  请求结果
     * @param params 附加数据
     */
    void onResponse(String result, NetPackageParams params);

    /**
     * 原始返回
     *
     * @param s        1 请求结果
     * @param call     2 请求实体
     * @param response 3 请求返回信息
     * @param params   4 附加数据
     */
    void onResponse(String s, Call call, Response response, NetPackageParams params);


}
