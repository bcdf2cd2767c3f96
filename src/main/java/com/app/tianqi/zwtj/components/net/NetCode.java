package com.app.tianqi.zwtj.components.net;

/**
 * @Description: 请求结果状态码
 */

public class NetCode {
    /**
     * 请求成功
     */
    public static final int Success = 200;

    /**
     * 服务器与客户端能联通 需要有toast提示
     */
    public static final int ToastShow = 100;

    /**
     * 网络不可用标识
     */
    public static final int NoNet = -10;
    /**
     * 网络错误
     */
    public static final int NetErroe = -9;
    /**
     * 非有效账号 特定接口
     */
    public static final int AccErroe = -11;
    /**
     * 请求非常规服务器 请更新此应用
     */
    public static final int UpAppMust = 99;
    /**
     * 余额不足
     */
    public static final int NoEnough = 20003;
    /**
     * 设置免费份的时候没有人等特殊接口使用
     */
    public static final int SetFreeNoOne = 20006;

}
