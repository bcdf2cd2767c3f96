/*
 * Receives IM connection-state changes and logs each state it handles. Only the case where the
 * account signs in on another device has an effect. If the app's stored login flag is set, it
 * shows the login dialog and broadcasts the "login_offline" action for registered receivers. The
 * login flag is read from the app preferences created in the constructor.
 */
package com.app.tianqi.zwtj.components.im.listener;

import android.content.Context;
import android.content.Intent;

import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.utils.LogUtil;

import io.rong.imlib.RongIMClient;

/**
 * @Description: IM 连接状态监听
 */
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    /**
     * Broadcast action name; receivers must register for exactly this string to hear about the
     * forced logout.
     */
    private String LOGIN_OFFLINE = "login_offline";// 广播

    private Context mContext;
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;

    public MyConnectionStatusListener(Context context) {
        mContext = context;
        mAppSharedper = new AppSharedper(mContext);
        mUserSharedper = new UserSharedper(mContext);
    }

    /**
     * @param status  网络状态
     */
    @Override
    public void onChanged(ConnectionStatus status) {
        switch (status) {
            case CONNECTED://连接成功。
                LogUtil.e("-- RongIM 连接成功 --");
                break;
            case DISCONNECTED://断开连接。
                LogUtil.e("-- RongIM 断开连接 --");
                break;
            case CONNECTING://连接中。
                LogUtil.e("-- RongIM 连接中 --");
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                LogUtil.e("-- RongIM 网络不可用 --");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                LogUtil.e("-- RongIM 用户账户在其他设备登录，本机会被踢掉线 --");
                // Without a stored login there is no session to interrupt, so neither the dialog
                // nor the broadcast is sent.
                if (isLogin()) {
                    TJApplication.getInstance().showLoginDialog();
                    Intent intent = new Intent();
                    intent.setAction(LOGIN_OFFLINE);
                    mContext.sendBroadcast(intent);
                }
                break;

        }
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public boolean isLogin() {
        // Falls back to false when the preference holder is missing or the "isLogin" key was never
        // written.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

}
