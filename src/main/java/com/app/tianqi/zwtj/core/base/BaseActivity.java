/*
 * Base Activity that subclasses extend to get shared setup and helpers. onCreate builds the
 * loading dialog, the network helper and the two preference wrappers, then calls the iniData and
 * iniView hooks, and finally looks up the optional empty_view. setContentView(int) is overridden
 * so the title helper is built right after a layout is set, and the title setters depend on that
 * order. Lifecycle callbacks log to standard output and report resume and pause to Umeng
 * analytics, and activity results are passed to the Umeng share API. The empty OnStringCallback
 * methods let subclasses override only the network responses they need.
 */
package com.app.tianqi.zwtj.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.app.tianqi.zwtj.utils.StrUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity implements OnStringCallback {
    //title 的帮助类
    protected TitleHelper mTitleHelper = null;
    //网络请求工具类
    protected NetUtil mNetUtil;
    //加载框工具类
    private LoadingDialog mLoadingDialog;
    //间隔时间
    long time = 0;
    //通用的Toast实例
    private Toast mToast;
    //整合的shareprefer
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;

    /**
     * Kept so showLoginDialog can skip creating a second dialog while one is still showing.
     */
    private LoginDialog loginDialog = null;
    /**
     * Looked up from R.id.empty_view at the end of onCreate; stays null when the layout has no
     * such view, and showEmptyView and hideEmptyView then do nothing.
     */
    protected View mEmpty = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println(getClass().getName() + "###########进入onCreate");
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(this);
        mUserSharedper = new UserSharedper(this);
        // Both hooks run after the helpers above exist, with iniData before iniView, so overrides
        // may use mNetUtil and the preference wrappers.
        iniData();
        iniView();
        // Found only after iniView returns, so the layout holding empty_view must already be set,
        // for example by calling setContentView inside iniData or iniView.
        mEmpty = findViewById(R.id.empty_view);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title helper exists only once a layout is set, so setTitle, setBackGone and
        // setTitleVisible, which dereference mTitleHelper, need setContentView(int) to have run
        // first.
        iniTitle();
    }

    @Override
    protected void onStart() {
        System.out.println(getClass().getName() + "###########进入onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        System.out.println(getClass().getName() + "###########进入onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        System.out.println(getClass().getName() + "###########进入onResume");
        // Umeng session tracking expects a matching onResume and onPause pair for each activity.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        System.out.println(getClass().getName() + "###########进入onPause");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        System.out.println(getClass().getName() + "###########进入onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.out.println(getClass().getName() + "###########进入onDestroy");
        // Dismissing a still-showing dialog before the activity dies keeps its window from
        // outliving the activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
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
     * 初始化标题栏
     */
    private void iniTitle() {
        // Also rebuilt when an existing helper found no title view, so a later layout that does
        // contain one gets bound.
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
        if (mTitleHelper.getmLeftIv1() != null) {
            mTitleHelper.getmLeftIv1().setVisibility(View.GONE);
        }
    }

    //设置标题栏是否显示
    protected void setTitleVisible(boolean isVisible) {
        if (mTitleHelper.getmRootView() != null) {
            if (isVisible) {
                mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
            } else {
                mTitleHelper.getmRootView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets Umeng social share and authorization flows receive their activity
        // results; the super call still runs first.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    /**
     * Public with a single View parameter, so layouts can name it in android:onClick for a back
     * button.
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
     * A non-null intentTemp replaces the built intent entirely, so cls is then ignored and
     * intentTemp must carry its own target.
     */
    public void skipActivity(Class<?> cls, Intent intentTemp) {
        Intent intent = new Intent(this, cls);
        if (intentTemp != null) {
            intent = intentTemp;
        }
        startActivity(intent);
    }

    /**
     * 跳转到其他Activity并finish自己
     */
    protected void skipActivityFinish(Class<?> cls) {
        // The new screen is started before finish, so it launches and this activity then leaves
        // the back stack.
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
        // Skipped while the activity is finishing; in that case onDestroy dismisses the dialog.
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    //显示Dialog
    public void showLoadDialog() {
        // Recreated lazily when null, and show is skipped when the dialog is already visible so
        // repeated calls don't stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    //显示Toast，2秒内只显示一次
    public void showShortToast(String content) {

        // One throttle is shared by all messages of this instance, and a time of 0 means nothing
        // has been shown yet. Example: a toast at 10000 ms sets time; a call at 11500 (1500
        // elapsed) is dropped without touching time; a call at 12100 (2100 elapsed) shows and
        // resets time to 12100. Empty content returns early and leaves time unchanged.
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
                    // When mToast is set, its text and duration are updated; otherwise a new short
                    // Toast is made and shown.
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
        // Resolves the string resource, then goes through the same 2-second throttle.
        showShortToast(getString(resId));

    }

    /**
     * 判断当前登陆状况
     */
    public boolean isLogin() {
        // Reads the isLogin flag from app preferences, defaulting to false; before onCreate sets
        // mAppSharedper it returns false.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

    /**
     * 显示调转到黎登录框
     */
    protected void showLoginDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls don't open duplicates.
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new LoginDialog(this);

            loginDialog.showDialog();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {
                    // Type 1 opens the login screen; any other type is ignored here.
                    if (type == 1) {
                        Intent intent = new Intent(BaseActivity.this, LoginAvtivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * 获取通用的头部
     */
    public View getCommonHeaderView(int height) {
        // The layout is inflated with a null parent, so header_view gets explicit LinearLayout
        // params: full width, and the given height in pixels.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_header, null);
        View view1 = view.findViewById(R.id.header_view);
        view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    protected void showEmptyView() {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    protected void setTv(int id, String content) {
        // The id must name a TextView in the current layout; otherwise the cast or the setText
        // call fails.
        TextView tv = (TextView) findViewById(id);
        tv.setText(content);
    }

    protected void setTvColor(int id, int colorId) {
        TextView tv = (TextView) findViewById(id);
        // colorId is a color resource id, which is resolved through the resources before it is
        // applied.
        tv.setTextColor(getResources().getColor(colorId));
    }
}
