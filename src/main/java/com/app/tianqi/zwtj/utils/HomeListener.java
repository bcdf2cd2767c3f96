/*
 * Reports Home and recent-apps presses by listening for the close-system-dialogs broadcast and
 * reading its reason extra. setOnHomePressedListener must be called before startWatch, because it
 * creates the receiver that startWatch registers and stopWatch unregisters. Without that call,
 * both do nothing.
 */
package com.app.tianqi.zwtj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * @Description: 监听 Home 键与最近任务键 (系统关闭对话框的广播)
 */
public class HomeListener {

    /**
     * These are the extra key and the reason values matched below; any other reason is ignored.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private HomeReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onMenuPressed();
    }

    public HomeListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new HomeReceiver();
    }

    /**
     * 开始监听
     */
    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * 停止监听
     */
    public void stopWatch() {
        if (mReceiver != null) {
            // Stopping without a matching start makes unregisterReceiver throw
            // IllegalArgumentException, which is only logged.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.e("HomeListener 未注册: " + e.getMessage());
            }
        }
    }

    class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check filters out other broadcasts, and without a listener there is
            // nobody to notify.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onMenuPressed();
            }
        }
    }
}
