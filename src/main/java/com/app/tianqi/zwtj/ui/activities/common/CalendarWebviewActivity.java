/*
 * Shows a web page whose address, title and back-navigation flag come from the launching intent,
 * and turns links into either in-page navigation or app screen changes. The WebView is set up once
 * with JavaScript, DOM storage and caching turned off, and it reloads the current address on every
 * resume. A custom WebViewClient shows a loading dialog while a page loads. It loads http and
 * https links in the same WebView and reads a "status" query parameter from any other link to
 * leave or switch screens. mUrl is shared: the client rewrites it on each intercepted link, so the
 * next resume reloads the last intercepted address.
 */
package com.app.tianqi.zwtj.ui.activities.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.ui.activities.MainActivity;

public class CalendarWebviewActivity extends BaseActivity {
    private final String TAG = "--WebviewActivity--";

    private final String LOGINACTIVITY = "0";
    private final String GODACTIVITY = "101";
    private final String BACKPAGEACTIVITY = "102";

    private String mTitle;
    private String mUrl;
    private String mRightTitle;
    private String mRightUrl;
    private Button mBtnRight;
    private WebView mWebview;

    private boolean canGoBack=false;

    public static final String IntentUrl = "url";
    public static final String IntentTitle = "title";
    public static final String IntentCanGoBack = "canGoBack";

    @Override
    protected void iniData() {
        super.iniData();
        // The layout is set here, and iniView relies on it already being set when it looks up the
        // WebView.
        setContentView(R.layout.activity_calendar_webview);

        // The flag defaults to false, which makes the back key close the screen instead of
        // stepping back through web history.
        canGoBack = getIntent().getBooleanExtra(IntentCanGoBack, false);
        mUrl = getIntent().getStringExtra(IntentUrl);
        mTitle = getIntent().getStringExtra(IntentTitle);
    }

    @Override
    protected void iniView() {
        super.iniView();
        mWebview = (WebView) findViewById(R.id.webview);
        // History and cache are cleared on setup, so canGoBack only becomes true after links are
        // followed inside this screen.
        mWebview.clearFormData(); // 清除自动完成填充的表单数据
        mWebview.clearCache(true); // 清除缓存
        mWebview.clearHistory();
        mWebview.clearMatches();
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.setScrollbarFadingEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setWebViewClient(new CustomWebViewClient());
    }

    @Override
    public void onBackPressed() {


        /**
         * 点击后退按钮,让WebView后退一页(也可以覆写Activity的onKeyDown方法)
         */
        if (mWebview.canGoBack()) {
            if(canGoBack){
                mWebview.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mUrl may have been replaced by the last intercepted link, so returning to this screen
        // reloads that page, not necessarily the intent's address.
        mWebview.loadUrl(mUrl);
    }
    /************************************************WebviewClient************************************/
    class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true below means the WebView never navigates by itself; http and https
            // addresses are loaded here explicitly, so they join the back history.
            mUrl = url;
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                Uri uri = Uri.parse(mUrl);
                // getQueryParameter throws on opaque URIs such as "scheme:data", so those get a
                // null status and trigger no branch.
                String status = uri.isHierarchical() ? uri.getQueryParameter("status") : null;
                if (LOGINACTIVITY.equals(status)) {
                }
                // For example, a non-http link whose query holds status=101 opens MainActivity
                // with index 1 and closes this screen; status=102 only closes it.
                if (GODACTIVITY.equals(status)) {
                    Intent it = new Intent(CalendarWebviewActivity.this, MainActivity.class);
                    it.putExtra("index", 1);
                    startActivity(it);
                    finish();
                }
                if (BACKPAGEACTIVITY.equals(status)) {
                    finish();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadDialog();
        }
    }
}
