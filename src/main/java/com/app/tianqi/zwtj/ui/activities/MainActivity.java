/*
 * Main screen with five tabs, each showing one fragment from the layout while the other four are
 * hidden. On creation it registers two broadcast receivers, builds the tabs and sends two POST
 * requests: an update check tagged 0 and an activity status query tagged 1. onResponse tells them
 * apart by that tag. The update branch may show an upgrade dialog and then download and open an
 * APK. The activity branch may show a HomeDialog, whose buttons call back into homeSure and
 * homeClosr. onResume reconnects RongIM whenever a saved token exists and the client is not
 * connected. The receivers are unregistered in onDestroy.
 */
package com.app.tianqi.zwtj.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.im.ImUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.core.base.BaseFragmentActivity;
import com.app.tianqi.zwtj.customs.services.PushService;
import com.app.tianqi.zwtj.models.MainActiveEntry;
import com.app.tianqi.zwtj.models.UpdateAppEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.DownFileProgressDialog;
import com.app.tianqi.zwtj.ui.dialogs.HomeDialog;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements HomeDialog.HomeDialogListener {
    /**
     * TabLayout 类
     */
    private TabLayout mTabLayout;

    /**
     * Matches the "online_room" broadcast action handled by OnlineRoomReceiver.
     */
    private IntentFilter mIntentFilter;//注册过滤器
    /**
     * Matches the "login_success_refresh" action handled by RefreshReceiver.
     */
    private IntentFilter mIntentFilter1;//注册过滤器
    /**
     * Both receivers are registered in iniView and unregistered in onDestroy. Removing either call
     * breaks the pairing, and unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private OnlineRoomReceiver mOnlineRoomReceiver;
    private RefreshReceiver mRefreshReceiver;

    @Override
    protected void iniView() {
        super.iniView();
        // setContentView must run before findViewById, or the tab layout lookup finds nothing.
        setContentView(R.layout.activity_main);
        mTabLayout = findViewById(R.id.tabs);
        mIntentFilter = new IntentFilter("online_room");
        mIntentFilter1 = new IntentFilter("login_success_refresh");
        mOnlineRoomReceiver = new OnlineRoomReceiver();
        mRefreshReceiver= new RefreshReceiver();
        registerReceiver(mOnlineRoomReceiver, mIntentFilter);
        registerReceiver(mRefreshReceiver, mIntentFilter1);
        setBackGone();
        // Tab 0 is added as selected before the selection listener is attached, so the listener
        // does not run for it. That is why the default fragment and the title are set explicitly
        // right after this call.
        iniTabLayout();
        setFragment(DEFAULT_FRAGMENT_ID);
        setTitle("掌握天机");
        // Shows the loading dialog and posts the update check with tag 0.
        loadData();

        // PushService is started only for a logged-in user.
        if(isLogin()) {
            //需要登陆的,开启服务
            Intent startIntent = new Intent(MainActivity.this, PushService.class);
            startService(startIntent);
        }

        // Posts the activity status query with tag 1. RefreshReceiver calls this again after a
        // successful login.
        initAcData();
    }

    private void initAcData() {
        // Empty map: this request sends no extra parameters of its own.
        HashMap<String, String> param = new HashMap<String, String>();
        // The third NetPackageParams argument is the tag that onResponse reads back with
        // getmTag(). Tag 1 routes this reply to the activity-status branch.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlActivestatus, param, 1), this);
    }

    @Override
    public void homeSure() {
        homeDialog.dismiss();
        if (mainActiveEntry.getContent().getActive().getOpen().equals("1")) {
            //登陆
            Intent intent = new Intent(MainActivity.this, LoginAvtivity.class);
            startActivity(intent);
        } else if (mainActiveEntry.getContent().getActive().getOpen().equals("2")) {
            //活动
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("title", "活动");
            intent.putExtra("index", "1");
            intent.putExtra("canGoBack", true);
            intent.putExtra("rightTitle", "分享");
            intent.putExtra("rightUrl", NetHelper.getH5Url("actshare.html", "id", mainActiveEntry.getContent().getActive().getId()));
            intent.putExtra("mShareTitle", mainActiveEntry.getContent().getActive().getActive_name());
            intent.putExtra("mShareContent", mainActiveEntry.getContent().getActive().getActive_content());
            // Page address is HttpH5Root plus the activity's h5 path plus uid and sessionid query
            // values. For example, an h5 path of "act.html" gives root +
            // "act.html?uid=<uid>&sessionid=<sid>".
            intent.putExtra("url", Config.App.HttpH5Root + mainActiveEntry.getContent().getActive().getH5() + "?uid=" + mUserSharedper.getUid() + "&sessionid=" + mUserSharedper.getSessionId());
            startActivity(intent);
        }

    }

    @Override
    public void homeClosr() {
        homeDialog.dismiss();

    }

    /**
     * A new dialog is created only when this is null or not showing. A second activity-status
     * reply that arrives while the dialog is visible therefore does not stack another one.
     */
    private HomeDialog homeDialog;

    /**
     * Position in this array and in imageResId is the tab index. It must match the fragment order
     * in setFragment and the fixed indexes 0 to 4 used by the listener, onActivityResult and
     * OnlineRoomReceiver.
     */
    public int[] tabTitleResids = new int[]{R.string.main_tab_txt1,
            R.string.main_tab_txt2,
            R.string.main_tab_txt6,
            R.string.find,
            R.string.main_tab_txt5
    };

    int[] imageResId = new int[]{R.drawable.selector_main_tab_1,
            R.drawable.selector_main_tab_2,
            R.drawable.selector_main_tab_6,
            R.drawable.selector_main_tab_4,
            R.drawable.selector_main_tab_5
    };

    private final int DEFAULT_FRAGMENT_ID = 0;
    /**
     * Must equal the length of both resource arrays and of the fragment array, or getTabView and
     * setFragment index past their ends.
     */
    private final int FRAGMENT_COUNT = 5;
    /**
     * Updated on every tab selection with the newly selected position.
     */
    private int mBeforeIndex = DEFAULT_FRAGMENT_ID;

    private void iniTabLayout() {
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(getTabView(i));

            if (i == DEFAULT_FRAGMENT_ID) {
                mTabLayout.addTab(tab, true);
            } else {
                mTabLayout.addTab(tab, false);
            }
        }

        // Each selection first hides both right-side title widgets, then shows only the ones that
        // tab uses. Without this reset, a button and its click listener from the previous tab
        // would stay visible.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setFragment(tab.getPosition());

                mTitleHelper.getmRightTv1().setVisibility(View.GONE);
                mTitleHelper.getmRightIv1().setVisibility(View.GONE);

                // Compares Tab objects by identity against getTabAt, so the branch order follows
                // the order in which the tabs were added.
                if (tab == mTabLayout.getTabAt(0)) {
                    setTitle("掌握天机");

                } else if (tab == mTabLayout.getTabAt(1)) {
                    mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
                    mTitleHelper.getmRightTv1().setText("规则说明");
                    mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                            intent.putExtra("title", "规则说明");
                            intent.putExtra("url", Config.Url.UrlH5_Desguize);
                            startActivity(intent);
                        }
                    });

                    setTitle("" + getString(tabTitleResids[tab.getPosition()]));

                } else if (tab == mTabLayout.getTabAt(2)) {
                    setTitle("" + getString(tabTitleResids[tab.getPosition()]));

                } else if (tab == mTabLayout.getTabAt(3)) {
                    setTitle("" + getString(tabTitleResids[tab.getPosition()]));
                    mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
                    mTitleHelper.getmRightTv1().setText("签到");
                    mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Signing in needs a logged-in user; otherwise a login prompt is shown
                            // and no page opens.
                            if(!isLogin()){
                                showLoginDialog();
                                return;
                            }

                            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                            intent.putExtra("title", "签到");
                            TJApplication tjApplication = TJApplication.getInstance();
                            intent.putExtra("url", tjApplication.AddUidSessionid(Config.Url.UrlSign));
                            intent.putExtra("rightTitle", "签到规则");
                            intent.putExtra("rightUrl", Config.Url.UrlH5SignRule);
                            startActivity(intent);
                        }
                    });

                    setTitle("" + getString(tabTitleResids[tab.getPosition()]));

                } else if (tab == mTabLayout.getTabAt(4)) {
                    mTitleHelper.getmRightIv1().setVisibility(View.VISIBLE);
                    mTitleHelper.getmRightIv1().setImageResource(R.drawable.me_vip);
                    mTitleHelper.getmRightIv1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                            intent.putExtra("title", "VIP");
                            intent.putExtra("url", Config.Url.UrlH5Vip);
                            // Only the VIP page passes mPageType, with value 1.
                            intent.putExtra("mPageType", 1);
                            startActivity(intent);
                        }
                    });

                    setTitle("" + getString(tabTitleResids[tab.getPosition()]));
                } else {
                    setTitle("掌握天机");
                }
                mBeforeIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 51 is handled, and only then is data read. The
        // 0 to 4 range matches the five tabs: a missing extra (-1) or a value of 5 is ignored.
        if (resultCode == RESULT_OK && requestCode == 51) {
            int index = data.getIntExtra("index", -1);
            if (index >= 0 && index <= 4) {
                mTabLayout.getTabAt(index).select();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent carrying "index" switches tabs. When the extra is absent, -1 leaves
        // the current tab as it is.
        int index = intent.getIntExtra("index", -1);
        if (index != -1) {
            mTabLayout.getTabAt(index).select();
        }
    }

    public View getTabView(int position) {
        // Inflated with a null parent. The layout must contain news_title and imageView, or the
        // setText and setImageResource calls below fail.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_main_tab_view, null);
        TextView tv = v.findViewById(R.id.news_title);
        tv.setText(getString(tabTitleResids[position]));
        ImageView img = v.findViewById(R.id.imageView);
        img.setImageResource(imageResId[position]);
        return v;
    }


    public void setFragment(int id) {

        // Fragments are looked up from the layout on every call. Their order (home, god, dragon,
        // find, me) must match the tab order.
        Fragment[] fragments = new Fragment[]{
                getSupportFragmentManager().findFragmentById(R.id.fragment_home),
                getSupportFragmentManager().findFragmentById(R.id.fragment_god),
                getSupportFragmentManager().findFragmentById(R.id.fragment_dragon),
                getSupportFragmentManager().findFragmentById(R.id.fragment_find),
                getSupportFragmentManager().findFragmentById(R.id.fragment_me),
        };

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Exactly the fragment at id is shown and all others are hidden. An id outside 0 to 4
        // hides all five.
        for (int j = 0; j < fragments.length; j++) {
            if (j == id) {

                transaction.show(fragments[j]);
            } else {
                transaction.hide(fragments[j]);
            }

        }

        // commitAllowingStateLoss lets tab switches commit even after the state is saved, for
        // example when they come from a broadcast or an activity result. The cost is that such a
        // change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty token skips the connect. Because this runs on every resume, a dropped
        // connection is retried the next time the screen returns.
        String token = mUserSharedper.getString("rytoken", "");
        LogUtil.e("状态：" + RongIMClient.getInstance().getCurrentConnectionStatus());
        if (!token.isEmpty() && !RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            LogUtil.e("----------connect ");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                    // After connecting, the user's id is paired with the head icon and username
                    // stored in the shared preferences.
                    ImUtil.setUserInfoById(mUserSharedper.getString("headicon", ""), mUserSharedper.getString("username", ""), userid);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

    private void loadData() {
        // The matching hideLoadDialog is the first step of onResponse, which runs for both tags.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUpdateapp, param, 0), this);
    }

    UpdateAppEntry mEntry = null;

    @Override
    public void onResponse(String result, okhttp3.Call call, okhttp3.Response response, NetPackageParams mPackageParams) {
        super.onResponse(result, call, response, mPackageParams);
        LogUtil.e(mPackageParams.getUrlFull());
        hideLoadDialog();
        // A non-success result shows the server's desc text and skips both tag branches.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (mPackageParams.getmTag() == 0) {
                mEntry = JsonUtil.fromJson(result, UpdateAppEntry.class);
                // A reply that fails to parse, or has no content, ends handling here without any
                // dialog.
                if (mEntry == null || mEntry.getContent() == null)
                    return;

                // Plain string equality, not a version compare. Only exactly "2.2" skips the
                // dialog; "2.3" or "2.1" both show it.
                if (StrUtil.nullToStr(mEntry.getContent().getVersion()).equals("2.2")) {
                    //不升级
                } else {
                    BuyDialog dialog = new BuyDialog(this);
                    dialog.setContent(StrUtil.nullToStr(mEntry.getContent().getInfo()));
                    dialog.setVipDescVisible(false);
                    dialog.setContentGravity(Gravity.LEFT);
                    dialog.showDialog();
                    // Saved for showProDialog, which downloads from this address when the user
                    // confirms.
                    APK_URL = StrUtil.nullToStr(mEntry.getContent().getUrl());
                    final String Forced = StrUtil.nullToStr(mEntry.getContent().getForced());
                    // A forced update removes every way out of the dialog. Outside taps are
                    // ignored, the left button and the close view are hidden, and the key listener
                    // returns true for every key, which also swallows Back.
                    if (Forced.equals("1")) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setLeftBtnGone();
                        dialog.getmCloseV().setVisibility((View.GONE));
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });

                    }

                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                        @Override
                        public void onClick(int type) {
                            // Type 1 starts the download; any other type does nothing here.
                            if (type == 1) {
                                showProDialog(Forced);
                            }
                        }
                    });
                }
            }

            if (mPackageParams.getmTag() == 1) {
                // Stored in a field so that homeSure can read the same open flag later. "0" shows
                // nothing, "1" shows a login dialog and "2" shows an activity dialog.
                mainActiveEntry = JsonUtil.fromJson(result, MainActiveEntry.class);
                //等于0，不显示活动
                if (!mainActiveEntry.getContent().getActive().getOpen().equals("0")) {
                    if (mainActiveEntry.getContent().getActive().getOpen().equals("1")) {
                        //登陆
                        if (homeDialog == null || !homeDialog.isShowing()) {
                            homeDialog = new HomeDialog(MainActivity.this, MainActivity.this);
                            homeDialog.setContentImage(mainActiveEntry.getContent().getActive().getImg());
                            homeDialog.setBtnName("马上登录");
                            homeDialog.showDialog();
                        }

                    } else if (mainActiveEntry.getContent().getActive().getOpen().equals("2")) {
                        //活动
                        if (homeDialog == null || !homeDialog.isShowing()) {
                            homeDialog = new HomeDialog(MainActivity.this, MainActivity.this);
                            homeDialog.setContentImage(mainActiveEntry.getContent().getActive().getImg());
                            homeDialog.setBtnName("立即参与");

                            homeDialog.showDialog();
                        }

                    }
                }

            }
        }
    }

    private MainActiveEntry mainActiveEntry;

    /**
     * A non-null value means a download is already running. showProDialog does nothing in that
     * state, and both onSuccess and onError set this back to null.
     */
    private DownFileProgressDialog progressDialog = null;
    private String pathName = "";
    public String APK_URL = "";

    private void showProDialog(final String Forced) {
        if (progressDialog == null) {
            progressDialog = new DownFileProgressDialog(this);
            if (Forced.equals("1")) {
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
            }

            progressDialog.showDialog();
            // The current time in milliseconds gives each download a new file name inside the temp
            // data directory.
            pathName = System.currentTimeMillis() + ".apk";
            GetRequest request = OkGo.get(APK_URL)
                    .tag(this);
            request.execute(new FileCallback(TJApplication.getTempDataPath(), pathName) {  //文件下载时，需要指定下载的文件目录和文件名
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    // 文件下载成功
                    Intent intent = new Intent();
                    // ACTION_VIEW with the package-archive MIME type hands the file to the system
                    // installer. The NEW_TASK flag starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                    if (Forced.equals("1")) {
                        // For a forced update, the application's onTerminate is called right after
                        // the installer is launched.
                        TJApplication.getInstance().onTerminate();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    showShortToast("下载失败");
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    // progress is a fraction from 0 to 1, so it is multiplied by 100 and truncated
                    // to an int. For example, 0.457 shows as 45%.
                    LogUtil.e("下载进度:" + (int) (progress * 100) + "%");
                    progressDialog.setProgress((int) (progress * 100), "下载进度:" + (int) (progress * 100) + "%", networkSpeed);
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mOnlineRoomReceiver);
        unregisterReceiver(mRefreshReceiver);
    }

    class OnlineRoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Selecting tab 2 fires the tab listener, which shows the third fragment and sets its
            // title.
            mTabLayout.getTabAt(2).select();
        }
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends the activity status query again after login, so the dialog reflects the user's
            // new state.
            initAcData();
        }
    }

}
