/*
 * Support-library Fragment base with the same helpers as the platform fragment base, plus the
 * screen size. onActivityCreated builds the loading dialog, the network helper and the preference
 * wrappers, then fills mWidth and mHeight from the application instance or from the window. These
 * fields are null or zero until that callback runs. onDestroyView hides the loading dialog, toasts
 * are throttled to one every two seconds, and the OnStringCallback methods are empty defaults.
 */
package com.app.tianqi.zwtj.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.net.NetUtil;
import com.app.tianqi.zwtj.components.net.OnStringCallback;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.LoadingDialog;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import okhttp3.Call;
import okhttp3.Response;

public class BaseV4Fragment extends Fragment implements OnStringCallback {

    protected View mView;
    //网络请求工具类
    protected NetUtil mNetUtil;
    //正在加载框
    private LoadingDialog mLoadingDialog;
    //间隔时间
    long time = 0;
    //通用的Toast实例
    private Toast mToast;
    //整合的shareprefer
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;
    /**
     * Screen width and height, set in onActivityCreated; both stay 0 if neither the application
     * nor the host activity can supply them.
     */
    public int mWidth = 0;
    public int mHeight = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(getActivity());
        mUserSharedper = new UserSharedper(getActivity());
        // Values cached on TJApplication are used when its width is positive. Otherwise they are
        // measured from the host window, and nothing is set when no activity is attached.
        if (TJApplication.getInstance().mWidth > 0) {
            mWidth = TJApplication.getInstance().mWidth;
            mHeight = TJApplication.getInstance().mHeight;
        } else if (getActivity() != null) {
            mWidth = DipUtil.getWindowWidth(getActivity());
            mHeight = DipUtil.getWindowHeight(getActivity());
        }
    }

    /**
     * 跳转到其他Activity
     */
    public void skipActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // Starts through the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }



    public void skipActivity(Class<?> cls, Intent intentTemp) {
        Intent intent = new Intent(getActivity(), cls);
        // A non-null intentTemp fully replaces the built intent, so cls is ignored.
        if (intentTemp != null) {
            intent = intentTemp;
        }
        startActivity(intent);
    }

    /**
     * 跳转到其他Activity并finish自己
     */
    public void skipActivityFinishNow(Class<?> cls) {
        skipActivity(cls);
        // Finishes the host activity after launching the target.
        getActivity().finish();
    }



    /**
     * 请求返回
     *
     * @param result        返回的数据
     * @param call          返回请求通道
     * @param response      返回一个  reponse
     * @param packageParams 返回参数
     */
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {

    }

    /**
     * 请求返回
     *
     * @param result        返回的数据
     * @param packageParams 返回参数
     */
    public void onResponse(String result, NetPackageParams packageParams) {

    }



    //关闭Dialog
    public void hideLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Hidden before the view is torn down, so a showing dialog doesn't remain over a fragment
        // that has lost its view.
        hideLoadDialog();
        super.onDestroyView();
    }

    //显示Dialog
    public void showLoadDialog() {
        if (mLoadingDialog == null) {
            // Recreated from the host activity if needed, and not shown a second time when already
            // visible.
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    //显示Toast，2秒内只显示一次
    public void showShortToast(String content) {

        // Each fragment keeps its own throttle, and a time of 0 means none has been shown. With
        // one shown at 8000 ms, a call at 9500 is dropped with time unchanged, and a call at 10000
        // shows and resets time. Empty text returns early.
        if (!StrUtil.isEmpty(content)) {
            synchronized (content) {
                if (time == 0) {
                    time = System.currentTimeMillis();
                } else {
                    long times = System.currentTimeMillis() - time;
                    if (times < 2000) {
                        return;
                    } else {
                        time = System.currentTimeMillis();
                    }
                }
                if (!StrUtil.isEmpty(content)) {
                    // Updates mToast when present; otherwise a new short Toast is made and shown.
                    if (mToast != null) {
                        mToast.setText(content);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));

    }
    /**
     * 判断当前登陆状况
     */
    protected boolean isLogin() {
        // Returns false until onActivityCreated creates mAppSharedper; then it returns the stored
        // isLogin flag, with a default of false.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }
    /**
     * 显示调转到黎登录框
     */
    protected void showLoginDialog() {
            // A fresh dialog is made on each call, and nothing checks for one already open.
            LoginDialog loginDialog = new LoginDialog(getActivity());
            loginDialog.showDialog();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {
                    // Type 1 starts the login screen through the host activity; other types are
                    // ignored.
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), LoginAvtivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });

    }
}
