/*
 * Shows one store item's detail screen, taking the item bean and its type from the launching
 * Intent. initView must run first, because it fills myChildShopBean and type, and the share
 * button, click handler and setMoney all read them. The quantity buttons change num, write it back
 * into the bean as buynum, and recompute both prices through setMoney. Buying checks login,
 * applies a stock check for some types, and then forwards the bean and type to OrderSureActivity.
 * The embedded H5 page's non-http links are routed by their status query parameter to login, back,
 * or detail WebView screens.
 */
package com.app.tianqi.zwtj.ui.activities.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.ShopListEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;

/***
 * 功能描述：商城详情
 *
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView desc,quit_buy,release,add,center;
    private TextView price,vip_price,day_num;
    private LinearLayout style_line2;
    private WebView webview;
    private LinearLayout price_line;
    private ImageView tian_icon1,tian_icon2;

    /**
     * 请求的URL
     */
    private String mUrl;
    /**
     * 商品类型
     */
    private String type;

    /**
     * Status values compared in shouldOverrideUrlLoading: "0" or an empty status opens login,
     * "102" closes this screen, and "104" and "105" open the two detail web pages.
     */
    final private String LOGINACTIVITY = "0";
    final private String BACKPAGEACTIVITY = "102";
    final private String DAOZHANGDETAIL = "104";
    final private String DAOGUANDETAIL = "105";

    /**
     * Item received through the "bean" extra; its first cat entry supplies shop id, prices and
     * duration, and its buynum is set by the quantity buttons before the bean is passed to the
     * order screen.
     */
    private ShopListEntry.ContentBean.ShoplistBean myChildShopBean;

    /**
     * Quantity currently chosen, starting at 1 and shown in center.
     */
    private int num = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_layout);
        initView();
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("分享");
        mTitleHelper.getmRightTv1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL uses the same shop id as the page loaded in initView, taken from
                // the first cat entry.
                String url = NetHelper.getH5Url("shopdetail.html","id",myChildShopBean.getCat().get(0).getShopid());
                ShareDialog shareDialog = new ShareDialog(ShopDetailActivity.this);
                shareDialog.setShareType("11");
                shareDialog.setShareContent(myChildShopBean.getShop_name(),myChildShopBean.getDesc(),url);
                shareDialog.showDialog();
            }
        });
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        // The bean is read before any view is bound, because setTitle, the page URL and the price
        // setup below all depend on it.
        myChildShopBean = (ShopListEntry.ContentBean.ShoplistBean) getIntent().getSerializableExtra("bean");
        setTitle(myChildShopBean.getShop_name());

        webview = (WebView) findViewById(R.id.webview);

        price = (TextView) findViewById(R.id.price);
        vip_price = (TextView) findViewById(R.id.vip_price);
        day_num = (TextView) findViewById(R.id.day_num);
        style_line2 = (LinearLayout) findViewById(R.id.style_line2);

        quit_buy = (TextView) findViewById(R.id.quit_buy);
        release = (TextView) findViewById(R.id.release);
        add = (TextView) findViewById(R.id.add);
        center = (TextView) findViewById(R.id.center);
        desc = (TextView) findViewById(R.id.desc);

        tian_icon1 = (ImageView) findViewById(R.id.tian_icon1);
        tian_icon2 = (ImageView) findViewById(R.id.tian_icon2);
        price_line = (LinearLayout) findViewById(R.id.price_line);


        webview.clearFormData();// 清除自动完成填充的表单数据
        webview.clearCache(true);// 清除网页访问留下的缓存,由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序
        webview.clearHistory();// 清除前进后退的浏览历史
        webview.clearMatches();// 清除当webview调用来释放所有findall请求的资源
        // 不支持缩放
        webview.getSettings().setSupportZoom(false);
        // 不能缩放
        webview.getSettings().setBuiltInZoomControls(false);
        // 滚动条不使用时淡出
        webview.setScrollbarFadingEnabled(true);
        //WebView的滚动条在显示时是否在Padding里面还是覆盖内容。
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //初始化
        webview.getSettings().setJavaScriptEnabled(true);
        // Database and DOM storage are enabled for the H5 page's scripts, alongside JavaScript.
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置webview使用网络时的缓存覆盖策略
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The custom client keeps http(s) navigation inside this WebView and intercepts
        // app-specific links.
        webview.setWebViewClient(new CustomWebViewClient());
        // The shop id is passed as the id query parameter; an empty cat list would throw here.
        webview.loadUrl(Config.Url.UrlH5ProductDetail + "?id=" + myChildShopBean.getCat().get(0).getShopid());

        quit_buy.setOnClickListener(this);
        add.setOnClickListener(this);
        release.setOnClickListener(this);

        // Types 10, 11, 12, 13, 14 and 17 all hide the duration text and the style row; any other
        // type leaves them as the layout defines.
        if (type.equals("10")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        } else if (type.equals("11")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        } else if (type.equals("12")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        } else if (type.equals("13")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        } else if (type.equals("14")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        } else if (type.equals("17")) {
            day_num.setVisibility(View.GONE);
            style_line2.setVisibility(View.GONE);
        }
        // Initial prices are the unit prices, matching the starting quantity of 1.
        setMoney(myChildShopBean.getCat().get(0).getPrice(),myChildShopBean.getCat().get(0).getVip_price());
        // Duration is divided by 60 and then by 24 with integer division, e.g. 4320 gives "3天" and
        // 1439 gives "0天".
        day_num.setText("(供奉" + Integer.valueOf(myChildShopBean.getCat().get(0).getDuration()) / 60 / 24 + "天" + ")");
        center.setText(num + "");
        // The label next to the discounted price reads "活动价" for is_active "2" and "vip" for "1";
        // other values keep the layout's text.
        if (myChildShopBean.getIs_active().equals("2")){
        desc.setText("活动价");
    }else if (myChildShopBean.getIs_active().equals("1")){
        desc.setText("vip");
    }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 加
            case R.id.add:
                // Limit is getNum minus getSur_num. At the limit num stays, above it num resets to
                // 1, otherwise it grows by one; with num 10 and sur_num 7 the sequence is 1, 2, 3,
                // 3. A limit of 0 or less makes num 1 exceed it, so num stays 1.
                if(num == Integer.valueOf(myChildShopBean.getNum()) - Integer.valueOf(myChildShopBean.getSur_num())) {
                    num = Integer.valueOf(myChildShopBean.getNum()) - Integer.valueOf(myChildShopBean.getSur_num());
                }else if(num > Integer.valueOf(myChildShopBean.getNum()) - Integer.valueOf(myChildShopBean.getSur_num())) {
                    num = 1;
                }else {
                    num ++ ;
                }
                center.setText(num+"");
                myChildShopBean.setBuynum(num+"");
                // Totals are integer unit price times num, e.g. price 30 at num 3 shows 90;
                // non-integer price strings would throw NumberFormatException.
                setMoney((Integer.valueOf(myChildShopBean.getCat().get(0).getPrice()) * num) + "",(Integer.valueOf(myChildShopBean.getCat().get(0).getVip_price())) * num + "");
                break;
            // 减
            case R.id.release:
                // Quantity never drops below 1.
                if(num<=1) {
                    num = 1;
                }else {
                    num -- ;
                }
                center.setText(num+"");
                // buynum is stored on the bean so the stock check and the order screen see the
                // chosen quantity.
                myChildShopBean.setBuynum(num+"");
                setMoney((Integer.valueOf(myChildShopBean.getCat().get(0).getPrice()) * num) + "",(Integer.valueOf(myChildShopBean.getCat().get(0).getVip_price())) * num + "");
                break;
            // 立即购买
            case R.id.quit_buy:
                if (isLogin()) {
                    if (type.equals("10")) {
                    } else if (type.equals("11")) {
                        // Only types 11 and 12 block purchase when buynum exceeds getNum minus
                        // getSur_num; buynum is set in this class only by the quantity buttons.
                        if(Integer.valueOf(myChildShopBean.getBuynum()) > (Integer.valueOf(myChildShopBean.getNum()) - Integer.valueOf(myChildShopBean.getSur_num()))) {
                            showShortToast("该商品数量不足");
                            return;
                        }
                    } else if (type.equals("12")) {
                        if(Integer.valueOf(myChildShopBean.getBuynum()) > (Integer.valueOf(myChildShopBean.getNum()) - Integer.valueOf(myChildShopBean.getSur_num()))) {
                            showShortToast("该商品数量不足");
                            return;
                        }
                    } else if (type.equals("13")) {
                    }
                        // Any logged-in purchase that is not blocked reaches this point, including
                        // types 10 and 13 and any unlisted type.
                        Intent it_nav = new Intent(ShopDetailActivity.this, OrderSureActivity.class);
                        it_nav.putExtra("bean",myChildShopBean);
                         it_nav.putExtra("type", type);
                        startActivity(it_nav);
                } else {
                    Intent it_login = new Intent(ShopDetailActivity.this, LoginAvtivity.class);
                    startActivity(it_login);
                }
                break;
        }
    }
    /**
     * 功能描述：自定义WebView客户端
     */
    class CustomWebViewClient extends WebViewClient {
        //开始加载页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the loading dialog, and onPageFinished hides it.
            showLoadDialog();
            super.onPageStarted(view, url, favicon);
        }

        // 打开网页时不调用系统浏览器， 而是在本WebView中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mUrl keeps the most recently intercepted link.
            mUrl = url;
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                // http(s) links are loaded into the same view, so the system browser is not
                // opened.
                view.loadUrl(url);
            } else {
                Uri uri = Uri.parse(mUrl);
                // Opaque URIs have no query, so they are treated like a missing status and
                // ignored.
                String status = uri.isHierarchical() ? uri.getQueryParameter("status") : null;
                if (status == null) {
                    return true;
                }

                // These are separate if checks, but each compares against a distinct value, so at
                // most one branch runs per link.
                if(status.equals("") || status.equals(LOGINACTIVITY)) {
                    // 未登录
                    Intent it_nav = new Intent(ShopDetailActivity.this, LoginAvtivity.class);
                    startActivity(it_nav);
                }
                if(status.equals(BACKPAGEACTIVITY)) {
                    // 返回上一页
                    finish();
                }
                if(status.equals(DAOZHANGDETAIL)) {
                    // 道长详情
                    String id = uri.getQueryParameter("id");
                    Intent it_add = new Intent(ShopDetailActivity.this, WebviewActivity.class);
                    it_add.putExtra("title","道长详情");
                    it_add.putExtra("url",Config.Url.UrlH5ShopDaoZhang + "?id=" + id);
                    startActivity(it_add);
                }
                if(status.equals(DAOGUANDETAIL)) {
                    String id = uri.getQueryParameter("id");
                    Intent it_add = new Intent(ShopDetailActivity.this, WebviewActivity.class);
                    it_add.putExtra("title","详情");
                    it_add.putExtra("url", Config.Url.UrlH5ShopDaoGuan + "?id=" + id);
                    startActivity(it_add);
                }
            }
            // Returning true for every link means this client handles every navigation itself.
            return true;
        }

        //加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadDialog();
        }
    }

    /**
     * num1 is the regular price and num2 the VIP price, both already multiplied by quantity.
     * Currency type "1" prefixes ￥ and hides the coin icons; any other value shows bare numbers
     * with the icons. Type 17 hides the price row and label and shows num1 as the main price;
     * other types show num2 there.
     */
    public void setMoney(String num1,String num2) {
        if (myChildShopBean.getCurrency_type().equals("1")) {
            // 人民币
            if(type.equals("17")) {
                price_line.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                vip_price.setText("￥" + num1);
            } else {
                price_line.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                vip_price.setText("￥" + num2);
            }
            tian_icon1.setVisibility(View.GONE);
            tian_icon2.setVisibility(View.GONE);
            price.setText("￥" + num1);
        } else {
            // 天币
            if (type.equals("17")) {
                price_line.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                vip_price.setText(num1 + "");
            } else {
                price_line.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                vip_price.setText(num2 + "");
            }
            tian_icon1.setVisibility(View.VISIBLE);
            tian_icon2.setVisibility(View.VISIBLE);
            price.setText(num1 + "");
        }
    }
}
