/*
 * Robolectric tests for the web screens. They cover which address each caller loads, the top-right
 * share button, in-page links handled by the WebViewClient, status links that open other screens
 * or close the page, and the VIP page. A link is simulated by calling the client's
 * shouldOverrideUrlLoading directly. The effect is then read from the WebView shadow's last loaded
 * URL, the next started activity intent, the shown dialogs, the broadcasts sent or the page's
 * finishing state.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.*;
import com.app.tianqi.zwtj.ui.activities.find.*;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页界面: 各处带来的地址, 右上角, 网页里的状态链接, VIP 页 */
public class WebTest extends ShopFlow {

    private static String loaded(Activity a) {
        // The last URL handed to the WebView, whether it was loaded at start or after a link.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** 网页里点了一个链接 */
    private static boolean tapLink(Activity a, String url) {
        WebView v = a.findViewById(R.id.webview);
        // Calls the page's WebViewClient as the WebView would for a tapped link. Callers here
        // ignore the returned flag.
        return shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, url);
    }

    private WebviewActivity web(String title, String url) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("title", title).putExtra("url", url);
        return (WebviewActivity) host.open(it);
    }

    /**
     * Each call takes the next started activity intent from the application shadow, so repeated
     * calls see successive starts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void callersLoadTheirPagesAndShareProducts() {
        startLoggedIn(MOBILE, PW);
        OrderSureActivity o = buy(product("10", 0));
        // Tapping check_agree opens the service agreement page.
        click(o, R.id.check_agree);
        WebviewActivity agreement = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlXieyi, loaded(agreement));
        assertTrue(shows(agreement, "服务协议"));

        // Combination order 102 lists two goods, and the one at position 1 is product 1022.
        CombinationOrderActivity c = (CombinationOrderActivity) host.open(new Intent(o, CombinationOrderActivity.class).putExtra("id", "102"));
        ListView goods = c.findViewById(R.id.combination_listview);
        until("组合商品为空", () -> goods.getCount() == 2);
        goods.performItemClick(null, 1, 0);
        WebviewActivity page = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5ProductDetail + "?id=1022", loaded(page));
        assertTrue(shows(page, "文昌塔摆件"));
        click(page, R.id.tv_title_right1);
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());
    }

    /** 商品页: 分享; 页里的 http 与 https 链接都在本页打开, 状态链接 104 打开道长详情 */
    @Test
    public void shopDetailPageOpensLinksInPlace() {
        startApp();
        ShopDetailActivity d = product("10", 1);
        // Row 1 of the list with type 10 is product id 202.
        assertEquals(Config.Url.UrlH5ProductDetail + "?id=202", loaded(d));
        click(d, R.id.tv_title_right1);
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());
        // An https link loads in this same page and starts no other screen.
        tapLink(d, "https://example.org/a.html");
        assertEquals("https://example.org/a.html", loaded(d));
        // A zwtj link with status 104 opens the master page, passing the link's id on as the query
        // id.
        tapLink(d, "zwtj://shop?status=104&id=9");
        Intent next = nextStarted();
        assertEquals("道长详情", next.getStringExtra("title"));
        assertEquals(Config.Url.UrlH5ShopDaoZhang + "?id=9", next.getStringExtra("url"));
    }

    /** 状态链接: 打开的界面与其带的 type 或地址 */
    @Test
    public void statusLinksOpenWhatTheCodeSays() {
        startLoggedIn(MOBILE, PW);
        WebviewActivity w = web("资讯", Config.Url.UrlH5Vip);
        // Each row holds the status, the expected screen and the expected start of its extra: type
        // for LuckShopActivity, url otherwise. A null in the third column means only the screen is
        // checked.
        Object[][] opens = {
                {"0", LoginAvtivity.class, null},
                {"103", RechargeActivity.class, null},
                {"104", WebviewActivity.class, Config.Url.UrlH5ShopDaoZhang + "?id=7"},
                {"105", WebviewActivity.class, Config.Url.UrlH5ShopDaoGuan + "?id=7"},
                {"106", WebviewActivity.class, Config.Url.UrlH5Chouqianmsg + "?uid="},
                {"107", WebviewActivity.class, Config.Url.UrlH5LEFT + "?uid="},
                {"108", WebviewActivity.class, Config.Url.UrlH5Zodiac + "?uid="},
                {"112", LuckShopActivity.class, "12"},
                {"115", LuckShopActivity.class, "13"},
                {"116", LuckShopActivity.class, "10"},
                {"117", LuckShopActivity.class, "11"},
                {"118", LuckShopActivity.class, "14"},
                {"119", LuckShopActivity.class, "12"},
                {"121", LuckShopActivity.class, "17"},
                {"122", WebviewActivity.class, Config.Url.UrlH5_Calendar},
        };
        for (Object[] c : opens) {
            // Every link carries id=7, which shows up in the 104 and 105 URLs. The 106 to 108 URLs
            // are checked only up to ?uid=.
            tapLink(w, "zwtj://page?status=" + c[0] + "&id=7");
            Intent next = nextStarted();
            assertEquals("status " + c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            String got = c[1] == LuckShopActivity.class ? next.getStringExtra("type") : next.getStringExtra("url");
            // Prefix matching lets the trailing id or uid value follow.
            assertTrue("status " + c[0] + ": " + got, c[2] == null || got.startsWith((String) c[2]));
        }
        for (String share : new String[]{"110", "111", "113"}) {
            tapLink(w, "zwtj://page?status=" + share);
            // Each share dialog is dismissed so the next status is checked against a newly shown
            // one.
            assertTrue("status " + share, latestDialog() instanceof ShareDialog && latestDialog().isShowing());
            latestDialog().dismiss();
        }
        View right = w.findViewById(R.id.tv_title_right1);
        // Status 124 with a title and desc shows the top-right button, and status 123 hides it
        // again.
        tapLink(w, "zwtj://page?status=124&title=T&desc=D");
        assertEquals(View.VISIBLE, right.getVisibility());
        tapLink(w, "zwtj://page?status=123");
        assertEquals(View.GONE, right.getVisibility());
    }

    /** 关闭页面的状态: 101 去老师页, 102 返回, 109 / 120 通知抽签房 */
    @Test
    public void statusLinksThatCloseThePage() {
        startApp();
        for (String status : new String[]{"101", "102", "109", "120"}) {
            // A fresh page is opened for each status, since each one finishes the page it came
            // from.
            WebviewActivity w = web("抽签", Config.Url.UrlH5Vip);
            tapLink(w, "zwtj://page?status=" + status);
            assertTrue("status " + status, w.isFinishing());
        }
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The index must be 1. A missing extra would read as the default 0 and fail.
        assertEquals(1, main.getIntExtra("index", 0));
        long rooms = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "online_room".equals(i.getAction())).count();
        // Statuses 109 and 120 each send one online_room broadcast, making two.
        assertEquals(2, rooms);
    }

    /** 万年历网页: 清单里有, 没有谁打开它; 回到前台时加载 url, 102 返回 */
    @Test
    public void calendarPageLoadsItsUrlAndGoesBack() {
        startApp();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CalendarWebviewActivity.class).putExtra("url", Config.Url.UrlH5_Calendar);
        CalendarWebviewActivity cal = (CalendarWebviewActivity) host.open(it);
        assertEquals(Config.Url.UrlH5_Calendar, loaded(cal));
        tapLink(cal, "zwtj://page?status=102");
        assertTrue(cal.isFinishing());
    }

    /** 我的标签页右上角的 VIP: 价格从服务器来, 购买走支付选择, 付过后按钮消失 */
    @Test
    public void vipPageFromMeTabBuysThroughPayWay() {
        MainActivity main = startLoggedIn(MOBILE, PW);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        click(main, R.id.iv_title_right1);
        WebviewActivity vip = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5Vip, loaded(vip));
        // The button text appears only after the price of 98 arrives from the server.
        until("没有 VIP 价格", () -> text(vip, R.id.tv_done).equals("98元升级VIP会员"));
        click(vip, R.id.tv_done);
        assertEquals("98元升级VIP会员", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥98", text(pay, R.id.price));
        assertEquals("升级VIP", text(pay, R.id.shop_name));
        // Set before tapping aibei_rela, after which the pay screen is expected to finish.
        IAppPay.setNextPaid(true);
        click(pay, R.id.aibei_rela);
        until("支付选择没有关", pay::isFinishing);
        // Once the pay screen's result is handed back, the VIP page hides its buy bar and the
        // server has marked the user VIP.
        deliverResult(pay, vip);
        assertEquals(View.GONE, vip.findViewById(R.id.lly_done).getVisibility());
        assertTrue(me().vip);
    }

    @Test
    public void vipPageHidesBuyForVipAndAsksGuestToLogIn() {
        startApp();
        // mPageType 1 opens the page as the VIP page without going through any caller.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", Config.Url.UrlH5Vip).putExtra("mPageType", 1);
        WebviewActivity guest = (WebviewActivity) host.open(it);
        click(guest, R.id.tv_done);
        assertTrue(latestDialog() instanceof LoginDialog);
        // The same intent, opened again after logging in as VIP, hides the buy bar.
        startAsVip();
        WebviewActivity vip = (WebviewActivity) host.open(it);
        assertEquals(View.GONE, vip.findViewById(R.id.lly_done).getVisibility());
    }
}
