/*
 * Support-library FragmentActivity base that offers the same setup as the plain activity base.
 * onCreate prepares the loading dialog, the network helper and the preference wrappers, then runs
 * the iniData and iniView hooks. Overriding setContentView(int) creates the title helper once a
 * layout exists, and setTitle and setBackGone need it. Lifecycle steps are logged through LogUtil,
 * resume and pause are reported to Umeng analytics, and onDestroy hides the loading dialog first.
 * Empty OnStringCallback methods let subclasses handle only the responses they need.
 */
package com.app.tianqi.zwtj.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.components.net.NetUtil;
import com.app.tianqi.zwtj.components.net.OnStringCallback;
import com.app.tianqi.zwtj.customs.common.TitleHelper;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.LoadingDialog;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 带有 fragment  的Activity 基类
 */
public class BaseFragmentActivity extends FragmentActivity implements OnStringCallback {
    //网络请求工具类
    protected NetUtil mNetUtil;
    //正在加载框
    private LoadingDialog mLoadingDialog;
    //title 的帮助类
    protected TitleHelper mTitleHelper = null;
    //间隔时间
    long time = 0;
    //通用的Toast实例
    private Toast mToast;
    //整合的shareprefer
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;
    /**
     * Held so showLoginDialog opens a new dialog only when none is showing.
     */
    private LoginDialog loginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("进入onCreate");
        mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(this);
        mUserSharedper = new UserSharedper(this);
        // The hooks run after the helpers exist, with iniData before iniView, so overrides can use
        // mNetUtil and the preferences.
        iniData();
        iniView();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title helper exists only after a layout is set, so call setContentView(int) before
        // setTitle or setBackGone.
        iniTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking expects onResume and onPause to be paired for each activity.
        MobclickAgent.onResume(this);
        LogUtil.e("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtil.e("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("onStop");
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing loading dialog before the activity is destroyed, so its window
        // doesn't outlive the activity.
        hideLoadDialog();
        super.onDestroy();
        LogUtil.e("onDestroy");
    }

    /**
     * 界面初始化这里应该写在View上
     */
    protected void iniView() {

    }

    /**
     * 填充数据
     */
    protected void iniData() {

    }

    /**
     * 初始化固定的title 把他提出来统一
     */
    private void iniTitle() {
        // Also rebuilt when an existing helper holds no title view, so the title bar of a later
        // layout gets bound.
        if (mTitleHelper == null || mTitleHelper.getmTitleTv() == null) {
            mTitleHelper = new TitleHelper(this);
        }
    }

    /**
     * 设置标题内容
     */
    protected void setTitle(String title) {
        if (mTitleHelper.getmTitleTv() != null) {
            mTitleHelper.getmTitleTv().setText(title);
        }
    }

    /**
     * 设置返回键不显示
     */
    protected void setBackGone() {
        if (mTitleHelper.getmTitleTv() != null) {
            mTitleHelper.getmLeftIv1().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    /**
     * Public with a single View argument, so layouts can bind it through android:onClick.
     */
    public void onBackListener(View view) {
        onBackPressed();
    }

    /**
     * 跳转到其他Activity
     */
    protected void skipActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 跳转到其他Activity并finish自己
     */
    protected void skipActivityFinish(Class<?> cls) {
        // Launches the target first, then removes this activity from the back stack.
        skipActivity(cls);
        finish();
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
        // Does nothing when the dialog is absent or not showing, which lets onDestroy call it
        // unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    //显示Dialog
    public void showLoadDialog() {
        // Recreated lazily when null, and a dialog that is already visible is not shown again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    //显示Toast，2秒内只显示一次
    public void showShortToast(String content) {

        // One toast is allowed every 2 seconds across all messages of this activity, and a time of
        // 0 means none has been shown yet. With one shown at 20000 ms, a call at 21999 is dropped
        // and time is kept; a call at 22000 shows and sets time to 22000. Empty text returns
        // early.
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
                    // Updates mToast when it exists; otherwise a new short Toast is made and
                    // shown.
                    if (mToast != null) {
                        mToast.setText(content);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public void showShortToast(int resId) {
        // Resolves the resource string and applies the same throttle.
        showShortToast(getString(resId));

    }

    /**
     * 判断当前登陆状况
     */
    public boolean isLogin() {
        // Returns false before onCreate creates mAppSharedper; otherwise it returns the stored
        // isLogin flag, with a default of false.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

    /**
     * 显示跳转到黎登录框
     */
    protected void showLoginDialog() {
        // Creates a new dialog only when none exists or the last one has been closed.
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new LoginDialog(this);
            loginDialog.showDialog();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {
                    // Type 1 opens the login activity; other types are not handled here.
                    if (type == 1) {
                        Intent intent = new Intent(BaseFragmentActivity.this, LoginAvtivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
