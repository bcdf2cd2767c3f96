/*
 * Hosts a WebView page whose URL, title, right-hand title button and share texts come from the
 * launching Intent, and turns links clicked in that page into native actions. iniData reads the
 * extras and picks the plain or VIP layout, then iniView sets up and loads the WebView, starts
 * watching the Home key and, for the VIP page, requests the price. Links that are not http or
 * https are routed by their status query parameter in CustomWebViewClient, which can open other
 * screens, open a new instance of this activity, show share dialogs or finish this one. The VIP
 * purchase uses two network calls told apart by tag: the price (1), then the upgrade (0), whose
 * order code leads to the payment screen and onActivityResult.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.TJApplication;
import com.app.tianqi.zwtj.models.UpVipEntry;
import com.app.tianqi.zwtj.models.VipPriceEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.find.ActiveListActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.temple.BaseTempleActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.utils.CommonUtil;
import com.app.tianqi.zwtj.utils.HomeListener;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the Home-key callbacks so that a Home press reloads the page; network replies arrive
 * through the inherited onResponse.
 */
public class WebviewActivity extends BaseTempleActivity implements HomeListener.OnHomePressedListener {
    private final String TAG = "--WebviewActivity--";
    private PowerManager mPowerManager;

    private WebView mWebview;

    private Button mBtnRight;

    private String mUrl;
    private String mTitle;
    private String mRightUrl;
    private String mRightTitle;
    private String mShareTitle;
    private String mShareContent;
    private String mShareIcon;

    /**
     * Empty until the Home key is pressed; onHomePressed sets it to "1", after which onPageStarted
     * no longer shows the loading dialog for this instance.
     */
    private String home = "";
    /**
     * 0 表示登录页面
     * 101 表示用去首页
     * 102 表示请求返回
     * 103 充值页面
     * 104 查看道长详情  参数 id
     * 105查看道观详情  参数  id
     * 106抽签记录      参数  uid  sessionid  type
     * 107左玩家属性    参数  uid  sessionid  type
     * 108 生肖配对页面  uid  sessionid  type
     * 109通知抽签房并关闭页面
     * 110朋友圈分享
     * 111活动分享
     * 112打开开奖信息界面
     * 113万年历的分享
     */
    private final String LOGINACTIVITY = "0";
    /**
     * These codes are matched against the status query parameter of non-http links in
     * shouldOverrideUrlLoading; 0 opens the login screen.
     */
    private final String GODACTIVITY = "101";
    private final String BACKPAGEACTIVITY = "102";
    private final String RECHARGE = "103";
    private final String DAOZHANGDETAIL = "104";
    private final String DAOGUANDETAIL = "105";
    private final String SIGN = "106";
    private final String LIFEZORE = "107";
    private final String ZODIAC = "108";
    private final String ONLINEINDEX = "109";
    private final String FRIEND_SHARE = "110";
    private final String ACT_SHARE = "111";
    private final String ACTIVE_DA = "112";
    private final String WAN_NIAN_LI = "113";

    /**
     * Codes 115 to 119 and 121 each open LuckShopActivity with a different type extra, for example
     * 115 passes type 13.
     */
    private final String WEBVIEW_ONE = "115";// 商品页面
    private final String WEBVIEW_TWO = "116";// 商品页面
    private final String WEBVIEW_THREE = "117";// 商品页面
    private final String WEBVIEW_FOUR = "118";// 商品页面
    private final String WEBVIEW_FIVE = "119";// 商品页面
    /**
     * Handled like 109, except this page is finished before ActiveListActivity is.
     */
    private final String WEBVIEW_SIX = "120";// 通知抽签房并关闭页面
    private final String WEBVIEW_SEVEN = "121";// 商品页面
    private final String WEBVIEW_EIGHT = "122";// 进入日历页面
    private final String WEBVIEW_NO_SHARE = "123";//隐藏分享按钮
    private final String WEBVIEW_SHARE = "124";//显示分享按钮


    // 传过来的一些参数的值

    private boolean canGoBack = false;
    /**
     * Read from the mPageType extra; PageTypeVip switches to the VIP layout with the buy bar and
     * triggers the price request.
     */
    private int mPageType = 0;
    public static final int PageTypeDefault = 0;
    public static final int PageTypeVip = 1;
    /**
     * Passed on in the type query of the pages opened by the 106, 107 and 108 links.
     */
    private String type = "";

    public static final String IntentUrl = "url";
    public static final String IntentTitle = "title";
    public static final String IntentCanGoBack = "canGoBack";
    /**
     * A non-empty value hides the title bar; the 122 link launches the calendar with index "1".
     */
    private String index = "";
    private String shopName;
    private String shop_desc;


    @Override
    protected void iniData() {
        // iniView relies on the extras read here and finds the webview in the layout chosen here.
        super.iniData();
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mPageType = getIntent().getIntExtra("mPageType", PageTypeDefault);
        canGoBack = getIntent().getBooleanExtra(IntentCanGoBack, false);
        mUrl = getIntent().getStringExtra(IntentUrl);
        mTitle = getIntent().getStringExtra(IntentTitle);
        mRightTitle = getIntent().getStringExtra("rightTitle");
        mRightUrl = getIntent().getStringExtra("rightUrl");
        mShareTitle = getIntent().getStringExtra("mShareTitle");
        mShareContent = getIntent().getStringExtra("mShareContent");
        mShareIcon = getIntent().getStringExtra("mShareIcon");
        index = getIntent().getStringExtra("index");
        type = getIntent().getStringExtra("type");
        shopName = getIntent().getStringExtra("shopName");
        shop_desc = getIntent().getStringExtra("desc");

        if (mPageType == PageTypeVip) {
            // The VIP page ignores any rightTitle and rightUrl extras and always links its right
            // button to the VIP help page.
            mRightTitle = "说明";
            mRightUrl = Config.Url.UrlH5VipHelp;
            setContentView(R.layout.activity_webview_vip);
            // The buy button gets a listener only when the stored user is not yet a VIP; for a VIP
            // user the buy bar is hidden instead.
            if (!mUserSharedper.isVipApp()) {
                findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLogin()) {
                            showLoginDialog();
                        } else {
                            // The dialog shows the price title from the tag 1 reply; it is still
                            // empty if that reply has not arrived yet.
                            BuyDialog dialog = new BuyDialog(WebviewActivity.this);
                            dialog.setContent(mVipPriceTitle);
                            dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                                @Override
                                public void onClick(int type) {
                                    // Only a type of 1 starts the upgrade request, and login is
                                    // checked again before sending it.
                                    if (type == 1) {
                                        if (isLogin()) {
                                            loadData();
                                        } else {
                                            showLoginDialog();
                                        }
                                    }
                                }
                            });
                            dialog.showDialog();
                        }
                    }
                });
            } else {
                findViewById(R.id.lly_done).setVisibility(View.GONE);
            }
            // A logged-out user sees the buy bar even when the stored VIP flag hid it above.
            if (!isLogin()) {
                findViewById(R.id.lly_done).setVisibility(View.VISIBLE);
            }
        } else {
            setContentView(R.layout.activity_webview);
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        // The title bar is hidden for pages opened with an index extra, such as the calendar
        // opened by the 122 link.
        if (index != null && !index.equals("")) {
            setTitleVisible(false);
        } else {
            setTitleVisible(true);
        }


        mWebview = (WebView) findViewById(R.id.webview);

        if (!StrUtil.isEmpty(mRightTitle)) {
            mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
            mTitleHelper.getmRightTv1().setText(mRightTitle);
            mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With the share label, the share type is chosen by the page title, and titles
                    // not listed here do nothing; any other label opens rightUrl in a new instance
                    // of this activity.
                    if (mRightTitle.equals("分享")) {
                        if (mTitle.equals("资讯")) {
                            showShare("10");
                        } else if (mTitle.equals("今日运程")) {
                            showShare("7");
                        } else if (mTitle.equals("观音灵签")) {
                            new ShareDialog(WebviewActivity.this).setCommonDataShow("18");
                        } else if (mTitle.equals("关帝灵签")) {
                            new ShareDialog(WebviewActivity.this).setCommonDataShow("19");
                        } else if (mTitle.equals("生命灵数")) {
                            new ShareDialog(WebviewActivity.this).setCommonDataShow("17");
                        } else if (mTitle.equals("生肖配对")) {
                            new ShareDialog(WebviewActivity.this).setCommonDataShow("16");
                        } else if (mTitle.equals("商品详情")) {
                            // Product pages share the product name and description from the extras
                            // with rightUrl as the link, instead of the mShare fields.
                            ShareDialog shareDialog = new ShareDialog(WebviewActivity.this);
                            shareDialog.setShareType("11");
                            shareDialog.setShareContent(shopName, shop_desc, mRightUrl);
                            shareDialog.showDialog();
                        }
                    } else {
                        Intent intent1 = new Intent(WebviewActivity.this, WebviewActivity.class);
                        // Appending "" turns a missing extra into the text "null" rather than
                        // passing a null extra.
                        intent1.putExtra(WebviewActivity.IntentUrl, mRightUrl + "");
                        intent1.putExtra(WebviewActivity.IntentTitle, mRightTitle + "");
                        startActivity(intent1);
                    }
                }
            });
        }

        // The product name, when given, takes precedence over the title extra.
        if (shopName != null && !shopName.equals("")) {// 根据传过来的商品的名字
            setTitle(shopName + "");
        } else {
            setTitle(mTitle + "");// 网络数据的标题
        }

        // Clearing form data, cache, history and find matches, together with LOAD_NO_CACHE below,
        // makes each visit fetch the page afresh and start with an empty back history.
        mWebview.clearFormData();
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.clearMatches();

        mWebview.getSettings().setSupportZoom(false);//不支持缩放
        mWebview.getSettings().setBuiltInZoomControls(false);//不显示网页缩放的控件
        mWebview.setScrollbarFadingEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript has to be on for the javascript:zwtjandroid() call in onPageFinished to run.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        mWebview.getSettings().setAllowFileAccess(true);//设置可以访问文件
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");

        //设置不用缓存
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setAppCacheEnabled(false);

        mWebview.loadUrl(mUrl);

        // Home-key watching starts here and is stopped in onDestroy; presses arrive in
        // onHomePressed.
        homeListener = new HomeListener(this);
        homeListener.setOnHomePressedListener(this);
        homeListener.startWatch();

        mWebview.setWebViewClient(new CustomWebViewClient());
        // Only the VIP page asks for the price; its tag 1 reply fills the buy button text and the
        // dialog title.
        if (mPageType == PageTypeVip) {
            loadDataVipPrice();
        }

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showShortToast("message--" + message);
                LogUtil.e("url--" + url);
                LogUtil.e("message--" + message);
                LogUtil.e("result--" + result);
                return super.onJsAlert(view, url, message, result);

            }
        });
    }

    /**
     * Shares with rightUrl as the link.
     */
    void showShare(String type) {
        String url = mRightUrl;
        showShare(type, url);
    }

    // 分享
    void showShare(String type, String url) {
        ShareDialog dialog = new ShareDialog(WebviewActivity.this);
        dialog.setShareType(type);
        dialog.setShareContent(mShareTitle, mShareContent, url);
        // The icon URL is set only when one exists; otherwise the dialog gets none from here.
        if (!StrUtil.isEmpty(mShareIcon)) {
            dialog.setmShareIconUrl(mShareIcon);
        }
        dialog.showDialog();
    }

    /**
     * The URL must not already hold a query, since ?uid= is appended directly; for example x with
     * uid 5 and session ab gives x?uid=5&sessionid=ab.
     */
    String getUrlByUid(String url) {
        return url + "?uid=" + mUserSharedper.getUid() + "&sessionid=" + mUserSharedper.getSessionId();
    }

    // 网页点击事件的捕捉
    class CustomWebViewClient extends WebViewClient {
        /**
         * Keeps mUrl in step with the page being loaded, routes link clicks, and pairs the loading
         * dialog shown on page start with its hiding on page finish.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // After a Home press, the reload and later pages load without the dialog.
            if (home.equals("")) {
                showLoadDialog();
            }
            mUrl = url;
            // getQueryParameter throws on opaque URIs such as mailto:, so the parse is wrapped.
            try {
                StrUtil.nullToStr(Uri.parse(mUrl).getQueryParameter("status"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation forwards to the String overload below, so both paths
            // reach the same routing.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mUrl = url;
            // http and https links load in this same WebView; any other scheme is treated as an
            // app command whose status query parameter picks the action.
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                view.loadUrl(mUrl);
            } else {
                Uri uri = Uri.parse(mUrl);
                // Opaque URIs would make getQueryParameter throw, so they get an empty status and
                // match no branch; the codes are distinct, so at most one branch runs.
                String status = uri.isHierarchical() ? StrUtil.nullToStr(uri.getQueryParameter("status")) : "";
                if (status.equals(LOGINACTIVITY)) {
                    Intent intent = new Intent(WebviewActivity.this, LoginAvtivity.class);
                    startActivity(intent);
                }
                // 101 opens MainActivity with index 1 and closes this page.
                if (status.equals(GODACTIVITY)) {
                    Intent intent = new Intent(WebviewActivity.this, MainActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    finish();
                }
                if (status.equals(BACKPAGEACTIVITY)) {

                    finish();

                }
                // For status=104&id=7 this opens a new instance at UrlH5ShopDaoZhang + "?id=7"; a
                // missing id gives id=null.
                if (status.equals(DAOZHANGDETAIL)) {
                    final String id = uri.getQueryParameter("id");

                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.IntentTitle, "道长详情");
                    intent.putExtra(WebviewActivity.IntentUrl, Config.Url.UrlH5ShopDaoZhang + "?id=" + id);
                    startActivity(intent);
                }
                if (status.equals(DAOGUANDETAIL)) {// 查看道观详情

                    final String id = uri.getQueryParameter("id");

                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.IntentTitle, "详情");
                    intent.putExtra(WebviewActivity.IntentUrl, Config.Url.UrlH5ShopDaoGuan + "?id=" + id);// 道观详情的链接
                    startActivity(intent);
                }
                if (status.equals(RECHARGE)) {// 充值
                    Intent intent = new Intent(WebviewActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
                if (status.equals(SIGN)) {// 抽签


                    // 106, 107 and 108 build the next page URL from the logged-in uid and
                    // sessionid plus this page's type extra, keeping the current title; 107 and
                    // 108 also get a share button.
                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.IntentTitle, mTitle);
                    String uid = mUserSharedper.getUid();
                    String sessionid = mUserSharedper.getSessionId();
                    intent.putExtra(WebviewActivity.IntentUrl, Config.Url.UrlH5Chouqianmsg + "?uid=" + uid + "&type=" + type + "&sessionid=" + sessionid);
                    startActivity(intent);
                }
                if (status.equals(LIFEZORE)) {// 玩家的属性
                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.IntentTitle, mTitle);
                    String uid = mUserSharedper.getUid();
                    String sessionid = mUserSharedper.getSessionId();
                    intent.putExtra(WebviewActivity.IntentUrl, Config.Url.UrlH5LEFT + "?uid=" + uid + "&type=" + type + "&sessionid=" + sessionid);
                    intent.putExtra("rightTitle", "分享");
                    startActivity(intent);

                }
                if (status.equals(ZODIAC)) {// 生肖配对页面
                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.IntentTitle, mTitle);
                    String uid = mUserSharedper.getUid();
                    String sessionid = mUserSharedper.getSessionId();
                    intent.putExtra(WebviewActivity.IntentUrl, Config.Url.UrlH5Zodiac + "?uid=" + uid + "&type=" + type + "&sessionid=" + sessionid);
                    intent.putExtra("rightTitle", "分享");
                    startActivity(intent);
                }
                // 109 sends the online_room broadcast, closes ActiveListActivity through the
                // application, then closes this page.
                if (status.equals(ONLINEINDEX)) {
                    Intent intent = new Intent("online_room");
                    sendBroadcast(intent);
                    TJApplication tjApplication = (TJApplication) getApplication();
                    tjApplication.FinishActivityByClass(ActiveListActivity.class);
                    finish();
                }

                // Shares with type 9, using the share fields from the launching extras or from an
                // earlier 124 link.
                if (status.equals(FRIEND_SHARE)) { // 分享
                    showShare("9");
                }
                if (status.equals(ACT_SHARE)) {// 活动分享
                    showShare("6");
                }
                if (status.equals(ACTIVE_DA)) {// 开奖信息页面
                    Intent intent = new Intent(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "12");
                    startActivity(intent);
                }
                if (status.equals(WAN_NIAN_LI)) {// 万年历的分享处理
                    new ShareDialog(WebviewActivity.this).setCommonDataShow("14");
                }

                if (status.equals(WEBVIEW_ONE)) {// 商品页面, type = 13
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "13");
                    startActivity(intent);
                }
                if (status.equals(WEBVIEW_TWO)) {// 商品页面, type = 10
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }
                if (status.equals(WEBVIEW_THREE)) {// 商品页面, type = 11
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "11");
                    startActivity(intent);
                }
                if (status.equals(WEBVIEW_FOUR)) {// 商品页面, type = 14
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "14");
                    startActivity(intent);
                }

                if (status.equals(WEBVIEW_FIVE)) {// 商品页面, type = 12

                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "12");
                    startActivity(intent);
                }

                if (status.equals(WEBVIEW_SIX)) {// 通知抽签房并关闭页面


                    Intent intent = new Intent("online_room");
                    sendBroadcast(intent);
                    finish();

                    TJApplication tjApplication = (TJApplication) getApplication();
                    tjApplication.FinishActivityByClass(ActiveListActivity.class);
                }

                if (status.equals(WEBVIEW_SEVEN)) {// 商品页面, type = 17
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LuckShopActivity.class);
                    intent.putExtra("type", "17");
                    startActivity(intent);
                }

                // The new instance gets index 1, so its title bar is hidden.
                if (status.equals(WEBVIEW_EIGHT)) { // 进入日历,index=1标记
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra(IntentUrl, Config.Url.UrlH5_Calendar);
                    intent.putExtra("index", "1");

                    startActivity(intent);

                }

                if (status.equals(WEBVIEW_NO_SHARE)) { // 隐藏分享按钮
                    // Hides the right button for this page; a later 124 link shows it again.
                    mTitleHelper.getmRightTv1().setVisibility(View.GONE);
                    LogUtil.e("隐藏分享");
                }

                if (status.equals(WEBVIEW_SHARE)) { // 显示分享按钮

                    LogUtil.e("显示分享");
                    // Logs every query key and value.
                    for (int i = 0; i < uri.getQueryParameterNames().size(); i++) {
                        LogUtil.e("键：" + uri.getQueryParameterNames().toArray()[i] + "---值：" + uri.getQueryParameter(uri.getQueryParameterNames().toArray()[i] + ""));
                    }
                    // Missing query values become empty strings, so the share dialog receives text
                    // rather than null.
                    mShareTitle = StrUtil.nullToStr(uri.getQueryParameter("title"));
                    mShareContent = StrUtil.nullToStr(uri.getQueryParameter("desc"));
                    mShareIcon = StrUtil.nullToStr(uri.getQueryParameter("icon"));

                    mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
                    mTitleHelper.getmRightTv1().setText("分享");
                    mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared link is the page shown at click time, with the encoded
                            // stored phone number appended as m.
                            showShare("10", mWebview.getUrl() + "?m=" + CommonUtil.encodeData(mAppSharedper.getString("phone", "")));
                        }
                    });
                }
            }
            // Returning true for every URL, http included, stops the WebView from loading it
            // itself; http pages go through the loadUrl above, and unmatched commands are dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's zwtjandroid function after each load, then hides the dialog opened
            // in onPageStarted.
            mWebview.loadUrl("javascript:zwtjandroid()");
            hideLoadDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // History is used only when the launcher passed canGoBack true; otherwise Back closes the
        // page even if the WebView could go back.
        if (mWebview.canGoBack() && canGoBack) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Filled by the tag 1 price reply; the price goes to the payment screen, and the title to the
     * buy dialog and button.
     */
    String mVipPrice = "";
    String mVipPriceTitle = "";

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Tag 0 marks the upgrade request so onResponse can tell it from the price request (tag
        // 1); both replies come back to this activity's onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUpgradevip, param, 0), this);
    }

    private void loadDataVipPrice() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlGetvipmoney, param, 1), this);
    }


    private HomeListener homeListener;

    @Override
    public void onHomePressed() {
        // Marks that Home was pressed, so later page loads skip the loading dialog, then reloads
        // the page.
        home = "1";
        mWebview.reload();
    }

    @Override
    public void onMenuPressed() {
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        // A non-success result only shows its description, and neither tag branch runs.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                UpVipEntry mEntry = JsonUtil.fromJson(result, UpVipEntry.class);
                if (mEntry != null && mEntry.getContent() != null) {
                    // Code 21000 carries an order number and leads to the payment screen with
                    // request code 0, handled in onActivityResult; any other code is shown to the
                    // user, the buy bar is hidden and the VIP flag is stored.
                    if (mEntry.getContent().getCode().equals("21000")) {
                        Intent intent = new Intent(this, ChoosePayWayActivity.class);
                        intent.putExtra("totalPrice", mVipPrice);
                        intent.putExtra("shop_name", "升级VIP");
                        intent.putExtra("orderNum", mEntry.getContent().getOrdernum());
                        startActivityForResult(intent, 0);
                    } else {
                        showShortToast(NetHelper.getDescByJson(result));
                        findViewById(R.id.lly_done).setVisibility(View.GONE);
                        mUserSharedper.putString("isappvip", "1");
                    }
                }
            } else if (packageParams.getmTag() == 1) {
                VipPriceEntry mEntry = JsonUtil.fromJson(result, VipPriceEntry.class);
                if (mEntry != null && mEntry.getContent() != null) {
                    mVipPrice = StrUtil.nullToStr(mEntry.getContent().getVipmoney());
                    mVipPriceTitle = StrUtil.nullToStr(mEntry.getContent().getTitle());
                    ((TextView) findViewById(R.id.tv_done)).setText(mEntry.getContent().getTitle());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful payment with request code 0 hides the buy bar and stores the VIP flag, the
        // same end state as an upgrade reply other than 21000.
        if (resultCode == RESULT_OK && requestCode == 0) {
            findViewById(R.id.lly_done).setVisibility(View.GONE);
            mUserSharedper.putString("isappvip", "1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloads the page only when the pause comes with the screen off, not when another screen
        // covers this one.
        if (mPowerManager != null && !mPowerManager.isScreenOn()) {
            mWebview.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the Home watching started in iniView is stopped.
        mWebview.destroy();
        homeListener.stopWatch();
    }
}
