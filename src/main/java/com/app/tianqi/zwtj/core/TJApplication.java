/*
 * Sets up the process-wide services at launch and holds app-wide state that other code reaches
 * through static members: the preference stores, the list of live activities and the one currently
 * resumed. onCreate runs the setup in a fixed order. Preferences come first, because the HTTP
 * header built next reads them. Then come crash handling, folders, the HTTP client with its common
 * headers, push, analytics and sharing, the IM client with its message type and listeners, screen
 * size, activity tracking and, last, restoring cached server roots. The lifecycle callbacks keep
 * the activity list and TopActivity current, and showLoginDialog and the finish methods depend on
 * both to show the forced re-login dialog and close screens.
 */
package com.app.tianqi.zwtj.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.components.im.CustomizeMessage;
import com.app.tianqi.zwtj.components.im.CustomizeMessageItemProvider;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.im.listener.MyConnectionStatusListener;
import com.app.tianqi.zwtj.components.im.listener.MyReceiveMessageListener;
import com.app.tianqi.zwtj.customs.services.PushService;
import com.app.tianqi.zwtj.ui.activities.im.ConversationActivity;
import com.app.tianqi.zwtj.ui.activities.im.ConversationListActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.CrashHandler;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.FileUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TJApplication extends Application {
    /**
     * Set in onCreate and returned by getInstance, so it is null until onCreate has run.
     */
    private static TJApplication mApplication;
    public static AppSharedper mAppShare = null;
    private static String LogDataPath = null;
    private static String TempDataPath;
    /**
     * Set on every resume. When that activity is destroyed it falls back to the newest tracked
     * activity, or null. showLoginDialog uses it as the dialog's context and to start the login
     * screen.
     */
    public static Activity TopActivity = null;        // 管理栈 上面的activity
    /**
     * Kept so showLoginDialog builds no second dialog while one is showing; the dialog's click
     * handler clears it.
     */
    static LoginDialog loginDialog = null;

    public static UserSharedper mUserSharedper;

    /**
     * A separate instance from mUserSharedper: AddUidSessionid, setJpAliasByUid and
     * showLoginDialog use this one, while connect reads the static one.
     */
    private UserSharedper mUserAppShare = null;//用户  保存 用户登录 信息，用于获取uid

    public int mWidth = 0, mHeight = 0; //屏幕宽高

    /**
     * Filled in creation order, so the last element is the newest live activity;
     * onActivityDestroyed removes entries.
     */
    private List<Activity> Activities = new ArrayList<Activity>();              // 管理activity，是一个 activity 的数组

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes stored in them can load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Must come before iniNet, because getHttpHeader reads and writes mAppShare while the
        // common headers are built.
        mAppShare = new AppSharedper(this);
        mUserAppShare = new UserSharedper(this);
        mUserSharedper = new UserSharedper(this);

        CrashHandler.getInstance().init(this.getApplicationContext());

        iniFile();//初始化文件目录

        //网络请求初始化
        OkGo.getInstance();        // 必须调用初始化
        // The client must be initialised before iniNet sets its cache mode and adds headers to it.
        OkGo.init(this);
        iniNet();


        // 友盟  极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        com.umeng.socialize.Config.DEBUG = false;
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);  //初始化友盟统计
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //初始化融云
        RongIM.init(this);
        // 注册自定义消息类型
        RongIM.registerMessageType(CustomizeMessage.class);
        // 注册MessageProvider,用于展示消息内容
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        // 注册自定义接收消息的监听器
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener(this));
        // 注册连接状态监听器
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener(this));

        // Cached once here; saveHttpHeader measures the window again on its own.
        mWidth = DipUtil.getWindowWidth(this);    //屏幕宽度
        mHeight = DipUtil.getWindowHeight(this);

        // Creation appends to Activities, resume updates TopActivity, and destroy removes the
        // entry and repairs TopActivity; the other callbacks do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                TopActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                for (int i = 0; i < Activities.size(); i++) {
                    // Entries are matched by instance, so other live activities of the same
                    // class stay tracked.
                    if (activity == Activities.get(i)) {
                        // Stepping i back after the removal keeps the element that shifted into
                        // slot i from being skipped.
                        Activities.remove(i--);
                    }
                }

                if (TopActivity!=null){
                    // The match is by class name, so destroying any instance of the resumed
                    // activity's class moves TopActivity to the newest remaining tracked activity,
                    // or to null when the list is empty.
                    if (TopActivity.getLocalClassName().equals(activity.getLocalClassName())) {
                        if (TopActivity != null && Activities.size() > 0) {
                            TopActivity = Activities.get(Activities.size() - 1);
                        } else {
                            TopActivity = null;
                        }
                    }
                }


            }
        });


        // On a start where no server roots have been set yet, the four roots are restored from
        // preferences, but only when a non-empty HttpRoot was cached; otherwise Config is left as
        // it is.
        if (!Config.App.Config) {//如果已经初始化过config 接口地址，那么就不用再次初始化
            if (!StrUtil.isEmpty(mAppShare.getString("HttpRoot", ""))) {//之前缓存的数据
                Config.App.Config = true;
                Config.App.HttpRoot = StrUtil.nullToStr(mAppShare.getString("HttpRoot", ""));
                Config.App.HttpH5Root = StrUtil.nullToStr(mAppShare.getString("HttpH5Root",
                        ""));
                Config.App.HttpH5ShareRoot = StrUtil.nullToStr(mAppShare.getString("HttpH5ShareRoot",
                        ""));
                Config.App.HttpResourceRoot = StrUtil.nullToStr(mAppShare.getString("HttpResourceRoot",
                        ""));
                Config.Url.iniConfig();
            }
        }

    }

    /**
     * Creates the store from the application instance if it was not built yet; otherwise it
     * returns the one made in onCreate.
     */
    public static AppSharedper getAppSharedper() {
        if (mAppShare == null) {
            mAppShare = new AppSharedper(getInstance());
            return mAppShare;
        }
        return mAppShare;
    }

    public static UserSharedper getUserSharedper() {
        if (mUserSharedper == null) {
            mUserSharedper = new UserSharedper(getInstance());
            return mUserSharedper;
        }
        return mUserSharedper;
    }

    public void addActivity(Activity activity) {//管理  栈内的 activity 都是用它内存的活动
        Activities.add(activity);
    }


    public static TJApplication getInstance() {//一般用于获取  含有  这个变量的实例
        return mApplication;
    }

    @Override
    public void onTerminate() {//进入终止状态时调用,不保证会被调用
        super.onTerminate();
        for (Activity activity : Activities) {
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * 网络请求初始化
     */
    public void iniNet() {
        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE)// 把默认的缓存模式改成不要缓存
                .addCommonHeaders(iniHttpHeader())//添加公共头信息
                .addCommonHeaders(iniHttpHeaderAppType());//添加平台信息
    }

    /**
     * 获取Android 平台 请求类型
     *
     * @return
     */
    public HttpHeaders iniHttpHeaderAppType() {
        HttpHeaders headers = new HttpHeaders();
        String type = "1";
        headers.put("type", type);
        return headers;

    }


    /**
     * 请求头文件
     *
     * @return
     */
    public HttpHeaders iniHttpHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("zwtj", StrUtil.nullToStr(getHttpHeader()));
        LogUtil.e("HTTP自定义头部:" + StrUtil.nullToStr(getHttpHeader()));
        return headers;

    }

    /**
     * 获取新自定义头部
     *
     * @return
     */
    public String getHttpHeader() {
        // The header is rebuilt when none is stored or the stored VersionCode is not "5". "5" is
        // then recorded, so later calls return the cached string. For example, the first launch
        // stores it, and every later launch reuses it, even after the screen size or language
        // changes.
        String header = mAppShare.getString("NET_HTTP_HEAD", "");
        String VersionCode = mAppShare.getString("VersionCode", "");
        if (StrUtil.isEmpty(header) || !VersionCode.equals("5")) {
            saveHttpHeader();
            mAppShare.putString("VersionCode", "5");
        }
        return mAppShare.getString("NET_HTTP_HEAD", "");
    }

    private void saveHttpHeader() {
        // The fields are joined with "|" in the order system, channel, IMEI, version, version
        // name, OS release, brand, model, resolution, language, for example
        // "Android|1004|none|5|2.2|<release>|<brand>|<model>|1080*1920|<lang>".
        String systemName = StrUtil.nullToStr("Android", "none");  //操作系统
        String imei = "", version, versionNum, channel, android_version, android_band, android_band_version, android_w_h, language;
        try {
            // Any exception from reading the IMEI is caught and the slot becomes "none", so the
            // header still has ten fields.
            imei = StrUtil.nullToStr(CommonUtil.getIMEI(this), "none");
        } catch (Exception e) {
            imei = "none";
            e.printStackTrace();
        }
        version = StrUtil.nullToStr("5", "none");//版本号
        versionNum = StrUtil.nullToStr("2.2", "none");//版本名
        channel = StrUtil.nullToStr("1004", "none");//渠道编号
        android_version = StrUtil.nullToStr(Build.VERSION.RELEASE, "none");//获取手机操作系统版本
        android_band = StrUtil.nullToStr(Build.BRAND, "none"); //手机品牌
        android_band_version = StrUtil.nullToStr(Build.MODEL, "none");//手机型号
        // Width comes before height, joined by "*", for example "1080*1920".
        android_w_h = StrUtil.nullToStr(DipUtil.getWindowWidth(this) + "*" + DipUtil.getWindowHeight(this), "none");//手机分辨率
        Locale locale = getResources().getConfiguration().locale;
        language = StrUtil.nullToStr(locale.getLanguage(), "none");
        mAppShare.putString("NET_HTTP_HEAD", systemName + "|" + channel + "|" + imei + "|" + version + "|" + versionNum + "|" + android_version + "|" + android_band + "|" + android_band_version + "|" + android_w_h + "|" + language);

    }


    /**
     * Creates the temp and log folders and records their paths for the static getters.
     */
    private void iniFile() {//初始化临时文件目录和日志目录
        TempDataPath = Config.File.TempDataPath;
        FileUtil.createFolder(TempDataPath);

        LogDataPath = Config.File.LogDataPath;
        FileUtil.createFolder(Config.File.LogDataPath);
    }

    public static String getLogDataPath() {
        // Falls back to the configured path until iniFile has stored its own copy.
        return LogDataPath == null ? Config.File.LogDataPath : LogDataPath;
    }

    public static String getTempDataPath() {
        return TempDataPath == null ? Config.File.TempDataPath : TempDataPath;
    }

    /**
     * 查看进程
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Scans the running processes for this process id and returns its name, or null when no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 设置极光推送alabs
     */
    public void setJpAliasByUid() {
        // Registers the stored uid as the push alias with no tags; the callback ignores the
        // result.
        JPushInterface.setAliasAndTags(this, StrUtil.nullToStr(mUserAppShare.getUid()), null, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }

        });
    }

    //设置极光推送 alabs空
    public void setJpAliasNull() {
        // An empty alias with no tags clears the device's push alias; the result is ignored.
        JPushInterface.setAliasAndTags(this, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    public AppSharedper getmAppShare() {
        return mAppShare;
    }

    public UserSharedper getmUserAppShare() {
        return mUserAppShare;
    }


    /**
     * 显示登录窗口
     */
    public static void showLoginDialog() {
        //注意  Looper.loop()后面，如果在Looper.loop()后面写代码没式去访问UI线程里的元素，只可以访问Looper.loop()前面的代码。
///////////////////////////////////////////////////////////////////////////////////
        try {
            // On a thread that already has a looper, such as the main thread, prepare throws and
            // the catch lets the method go on. On a worker thread it gives the thread a looper, so
            // the dialog can be built there.
            Looper.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RongIMClient.getInstance().logout();//融云 退出登录
///////////////////////////////////////////////////////////////////////////////////////
        Context context = TopActivity;
        // These logout steps run on every call, even when no dialog can be shown because
        // TopActivity is null or a dialog is already visible.
        getInstance().getmUserAppShare().clearAllInfo();
        getInstance().setJpAliasNull();
        getInstance().getmAppShare().putBoolean("isLogin", false);
        if (context != null && (loginDialog == null || !loginDialog.isShowing())) { //如果登录窗口 没存活，或没显示  就new 。
            loginDialog = new LoginDialog(context);
            //停止 推送服务
            Intent startIntent = new Intent(context, PushService.class);
            context.stopService(startIntent);
            loginDialog.setContent("您的账号已在别处登录，为了安全，请及时修改您的密码！是否重新登录？");
            loginDialog.showDialog();
            loginDialog.setleftBtnGone();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {
                    // Cleared first so that a later forced logout can raise a new dialog.
                    loginDialog = null;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // Ending the worker thread's loop lets the blocking Looper.loop call below
                        // return.
                        Looper.myLooper().quit();
                    }
                    Intent intent = new Intent(TopActivity, LoginAvtivity.class);
                    // Tells the login screen that the user may not navigate back from it.
                    intent.putExtra("isCanBack", false);
                    TopActivity.startActivity(intent);
                    mApplication.FinishActivityByClass(ConversationActivity.class);//销毁 会话窗口
                    mApplication.FinishActivityByClass(ConversationListActivity.class);//销毁 会话列表窗口
                }
            });
            ///////////////////////////////////////////////////////////////////////////////////////
            try {
                // This is reached only when a dialog was created. It blocks a worker thread in
                // a message loop, so the dialog gets events when it was raised from that thread;
                // the main thread already loops, and must return so NetUtil answers its caller.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加uid sessionid 到接口中
     *
     * @param url
     * @return
     */
    public String AddUidSessionid(String url) {
        // url must not be null. A non-empty url gets the stored uid and session id appended, so
        // "a/b" becomes "a/b?uid=<uid>&sessionid=<sid>".
        if (url.equals("")) return "";
        return url + "?uid=" + mUserAppShare.getUid() + "&sessionid=" + mUserAppShare.getSessionId();
    }


    /**
     * 销毁activity通过class名称
     *
     * @param cls
     */
    public void FinishActivityByClass(Class<?> cls) {
        // Compares exact classes, so subclasses are not matched. finish only schedules
        // destruction, and the entry leaves the list later in onActivityDestroyed, so iterating
        // here is undisturbed.
        for (Activity activity : Activities) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁 所有活动
     */
    public void FinishAllActivity() {
        // Requests finishing for every tracked activity; entries are removed later as each one is
        // destroyed.
        for (Activity activity : Activities) {
            activity.finish();
        }
    }

    /**
     * 销毁所有的activity
     */
    public void FinishActivityAllClass() {
        // Does the same as FinishAllActivity: every tracked activity is asked to finish.
        for (Activity activity : Activities) {
            activity.finish();
        }
    }

    public void connect(String token) {

        // An empty token skips connecting entirely; the token must not be null.
        if (!token.isEmpty()) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 *
                 * Token 错误，可以从下面两点检查
                 * 1.  Token 格式是否正确
                 * 2.  Token 是否过期
                 */
                @Override
                public void onTokenIncorrect() {
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // After connecting, the stored avatar and user name are registered under the
                    // user id the IM server returned; the token and error callbacks do nothing.
                    ImUtil.setUserInfoById(mUserSharedper.getString("headicon", ""),
                            mUserSharedper.getString("username", ""), userid);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }
}
