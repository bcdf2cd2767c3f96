/*
 * Exercises the main screen against the test server: upgrade dialogs (optional, forced, and the
 * result-99 case on a home refresh), the activity popup, each tab's title and right-hand entry,
 * the home page logged out and in, the master list's paging and sorting, and the find page's
 * banners and calculations. The tests switch server behaviour through static HomeApi fields, which
 * an @After method puts back. To learn what the home page was given, a test asks the server for
 * the home reply a second time with the same identity. Waits go through until and settle, while
 * pull-to-refresh runs its own loop that moves the clock forward.
 */
package com.app.tianqi.zwtj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.ActiveListActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightPlateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.HoroscopeActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeActivity;
import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.DownFileProgressDialog;
import com.app.tianqi.zwtj.ui.dialogs.HomeDialog;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.HomeApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主界面: 升级 (含结果码 99), 活动弹窗, 各标签的标题与右上入口, 首页, 大师, 发现 */
public class MainTabsTest extends AppTestBase {

    /**
     * The only account used here. user() and session() look it up in the server store, so they
     * give null or empty values until it is registered or logged in.
     */
    private static final String PHONE = "13800000015";

    /**
     * HomeApi fields are static, so without this reset a forced version or popup setting would
     * carry into the next test. Version "2.2" is the value under which
     * activityPopupClosedAtStart... expects no upgrade prompt.
     */
    @After
    public void resetHooks() {
        HomeApi.version = "2.2";
        HomeApi.forced = "0";
        HomeApi.required = "";
        HomeApi.activeOpen = "0";
    }

    // ---- 升级 ----

    @Test
    public void forcedUpdateLeavesOnlyTheDownloadThenInstalls() {
        // A newer version plus forced "1" makes the upgrade dialog appear at start with no close
        // button.
        HomeApi.version = "2.3";
        HomeApi.forced = "1";
        MainActivity main = startApp();
        Dialog d = awaitDialog(BuyDialog.class);
        assertEquals("新版本 2.3 已发布", text(d, R.id.tv_content));
        assertEquals(View.GONE, d.findViewById(R.id.close).getVisibility());
        // Back-key down and up, and then a touch outside the window, are the usual ways to dismiss
        // a dialog. Each must leave the forced dialog showing.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertTrue("返回键或点窗外关掉了强制升级", d.isShowing());

        // Confirming starts the download. The progress dialog must appear, reach 100%, hide, and
        // be followed by an install request for a non-empty file.
        d.findViewById(R.id.tv_done).performClick();
        Dialog progress = shown(DownFileProgressDialog.class);
        assertTrue(progress != null);
        Intent install = awaitInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals("下载进度:100%", text(progress, R.id.tv_content));
        assertFalse(progress.isShowing());
        // After a forced install the main activity finishes, so the old version cannot be kept in
        // use.
        assertTrue("强制升级后应用没有退出", main.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeClosed() {
        HomeApi.version = "2.3";
        MainActivity main = startApp();
        Dialog d = awaitDialog(BuyDialog.class);
        // For an optional update the close button is visible. Closing it must not start a download
        // or finish the app.
        d.findViewById(R.id.close).performClick();
        settle();
        assertFalse(d.isShowing());
        assertNull(shown(DownFileProgressDialog.class));
        assertFalse(main.isFinishing());
    }

    @Test
    public void result99OnAHomeRefreshAsksForTheUpdateAndInstallsIt() {
        MainActivity main = startApp();
        awaitHome(main);
        // Per the class comment, a non-empty required message makes later home replies carry
        // result code 99, with this text as the message. It is set after the first home load, so
        // only the refresh sees it.
        HomeApi.required = "当前版本过旧，请升级后使用";
        pullDown(frag(main, R.id.fragment_home), "下拉后没有要求升级", () -> shown(BuyDialog.class) != null);
        Dialog d = shown(BuyDialog.class);
        assertEquals("当前版本过旧，请升级后使用", text(d, R.id.tv_content));
        // As with a forced update, the close button is hidden, so the only way on is to download.
        assertEquals(View.GONE, d.findViewById(R.id.close).getVisibility());
        d.findViewById(R.id.tv_done).performClick();
        assertTrue(shown(DownFileProgressDialog.class) != null);
        Intent install = awaitInstall();
        assertTrue(install.getData().getPath().endsWith(".apk"));
        assertTrue(main.isFinishing());
    }

    // ---- 活动弹窗 ----

    @Test
    public void activityPopupOpenOneAsksToLogIn() {
        // With activeOpen "1" the popup shows at start and its button leads to the login screen.
        HomeApi.activeOpen = "1";
        startApp();
        Dialog d = awaitDialog(HomeDialog.class);
        assertEquals("马上登录", text(d, R.id.dialog_sure));
        d.findViewById(R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
        await(LoginAvtivity.class);
    }

    @Test
    public void activityPopupClosedAtStartOpensAfterLoginWithTheActivityPage() {
        MainActivity main = startApp();
        // settle lets the start-up requests finish, so the two null checks below mean no popup was
        // raised, not that it is still pending.
        settle();
        assertNull("open 为 0 时弹了窗", shown(HomeDialog.class));
        assertNull("版本相同时提示了升级", shown(BuyDialog.class));

        // Switching activeOpen to "2" before logging in makes the popup appear after login, this
        // time with a button that opens the activity web page.
        HomeApi.activeOpen = "2";
        logIn(main);
        Dialog d = awaitDialog(HomeDialog.class);
        assertEquals("立即参与", text(d, R.id.dialog_sure));
        d.findViewById(R.id.dialog_sure).performClick();
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals("活动", web.getIntent().getStringExtra("title"));
        // The page URL carries the logged-in uid and sessionid from session().
        assertEquals(server.root + "h5/active/1?" + session(), web.getIntent().getStringExtra("url"));
    }

    // ---- 主界面标签 ----

    @Test
    public void tabsSetTitlesAndRightEntries() {
        MainActivity main = startApp();
        TextView title = main.findViewById(R.id.tv_title_title);
        TextView right = main.findViewById(R.id.tv_title_right1);
        View vip = main.findViewById(R.id.iv_title_right1);

        // Tab positions used here are 0 home, 1 masters, 3 find and 4 me. Tab 2 is reached below
        // only through the broadcast.
        tab(main, 1);
        assertEquals("大师", title.getText().toString());
        assertEquals("规则说明", right.getText().toString());
        right.performClick();
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5_Desguize, web.getIntent().getStringExtra("url"));

        tab(main, 3);
        assertEquals("发现", title.getText().toString());
        assertEquals("签到", right.getText().toString());
        right.performClick();
        // Signing in from the find tab is gated, so a logged-out tap raises the login dialog
        // instead of a page.
        assertLoginAsked();

        tab(main, 4);
        assertEquals("我的", title.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        vip.performClick();
        web = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5Vip, web.getIntent().getStringExtra("url"));
        // The me tab's VIP icon opens the VIP page with mPageType 1, while the right-hand text
        // entry is hidden on that tab.
        assertEquals(1, web.getIntent().getIntExtra("mPageType", 0));

        tab(main, 0);
        assertEquals("掌握天机", title.getText().toString());
        assertEquals(View.GONE, vip.getVisibility());

        // The "online_room" broadcast selects tab 2 and shows the dragon fragment.
        main.sendBroadcast(new Intent("online_room"));
        settle();
        assertEquals(2, tabs(main).getSelectedTabPosition());
        assertTrue(fragment(main, R.id.fragment_dragon).isVisible());

        // Starting MainActivity again with an index extra reselects that tab. host.follow delivers
        // the new intent to the running activity.
        main.startActivity(new Intent(main, MainActivity.class).putExtra("index", 1)); // 如日历页回大师页
        host.follow();
        settle();
        assertEquals(1, tabs(main).getSelectedTabPosition());
        assertTrue(fragment(main, R.id.fragment_god).isVisible());
    }

    @Test
    public void loggedInSignOpensTheSignPage() {
        MainActivity main = startLoggedIn(PHONE, "123456");
        tab(main, 3);
        ((TextView) main.findViewById(R.id.tv_title_right1)).performClick();
        WebviewActivity web = await(WebviewActivity.class);
        // Signing in while logged in opens the sign page with the session appended as a query
        // string.
        assertEquals(Config.Url.UrlSign + "?" + session(), web.getIntent().getStringExtra("url"));
    }

    // ---- 首页 ----

    @Test
    public void homeLoggedOutOffersLoginAndCalendarAndGatesCharts() {
        MainActivity main = startApp();
        awaitHome(main);
        // Each of these three chart entries must ask for login while logged out. assertLoginAsked
        // dismisses the dialog so the next tap starts clean.
        for (int id : new int[]{R.id.click_ziwei_image, R.id.click_bazi_image, R.id.bzzr}) {
            home(main, id).performClick();
            assertLoginAsked();
        }
        home(main, R.id.check_detail_1).performClick();
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5_Calendar, web.getIntent().getStringExtra("url"));
        // The calendar page is opened with index "1" as a string extra.
        assertEquals("1", web.getIntent().getStringExtra("index"));

        View panel = home(main, R.id.no_login_line);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        await(LoginAvtivity.class);
    }

    @Test
    public void homeLoggedInLuckStatusAndHoroscope() {
        // backLoggedIn is needed because the logged-in panel is only switched in onResume.
        MainActivity main = backLoggedIn();
        IndexPageEntry.ContentBean c = awaitHome(main);
        assertEquals(View.VISIBLE, home(main, R.id.yes_login_line).getVisibility());

        home(main, R.id.check_detail_2).performClick();
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals("今日运程", web.getIntent().getStringExtra("title"));
        // The right-hand URL of today's fortune page includes the score of the first yuncheng
        // item, taken from a fresh copy of the home reply.
        assertTrue(web.getIntent().getStringExtra("rightUrl").contains("s=" + c.getYuncheng().get(0).getScore()));
        click(web, R.id.tv_title_right1);
        assertTrue("今日运程没有分享", shown(ShareDialog.class) != null);

        AdapterView<?> status = (AdapterView<?>) home(main, R.id.myHorizontalListView);
        // Clicking position 2 selects the third status. The status image then opens the page for
        // that status, with its name as title and its id in the URL.
        status.performItemClick(null, 2, 2);
        home(main, R.id.status_Image).performClick();
        web = await(WebviewActivity.class);
        assertEquals(c.getZhuangkuang().get(2).getName(), web.getIntent().getStringExtra("title"));
        assertEquals(Config.Url.UrlH5_Status + "uid=" + user().uid + "&type=" + c.getZhuangkuang().get(2).getId(),
                web.getIntent().getStringExtra("url"));

        ListView stars = (ListView) home(main, R.id.star_listview);
        // Clicking the second star row opens the horoscope screen. Its serializable extra must
        // name the same sign the header shows.
        stars.performItemClick(null, 1, 1);
        HoroscopeActivity horoscope = await(HoroscopeActivity.class);
        IndexPageEntry.ContentBean.YunshiBean y = (IndexPageEntry.ContentBean.YunshiBean) horoscope.getIntent().getSerializableExtra("star_rela");
        assertEquals(((TextView) home(main, R.id.star_name_text)).getText().toString(), y.getXingzuo());
    }

    @Test
    public void homeLoggedInEntriesOpenTheirScreens() {
        MainActivity main = backLoggedIn();
        IndexPageEntry.ContentBean c = awaitHome(main);
        home(main, R.id.click_ziwei_image).performClick();
        await(MeasureIndexActivity.class);
        home(main, R.id.click_bazi_image).performClick();
        await(EightPlateActivity.class);
        home(main, R.id.bzzr).performClick();
        await(EightDateActivity.class);

        home(main, R.id.recommend_image).performClick();
        String simiaoid = c.getSimiao().getSimiaoid();
        // The recommended temple routes by id: "20" opens the activity list, and any other id
        // opens the luck shop with that id as its type. This is the same split the find banners
        // use for "20" and "10".
        if (simiaoid.equals("20")) {
            await(ActiveListActivity.class);
        } else {
            assertEquals(simiaoid, await(LuckShopActivity.class).getIntent().getStringExtra("type"));
        }

        home(main, R.id.today_teacher_image).performClick();
        assertEquals(c.getHot().getId(), await(GodDetailActivity.class).getIntent().getStringExtra("id"));

        ListView list = frag(main, R.id.fragment_home).findViewById(R.id.listview);
        // Adapter position 2 is the second news row after the header. The assertion ties it to
        // zixun group 1, and home_lly_3 to item 2 within that group.
        View row = list.getAdapter().getView(2, null, list); // 头部之后的第二行资讯
        row.findViewById(R.id.home_lly_3).performClick();
        WebviewActivity web = await(WebviewActivity.class);
        IndexPageEntry.ContentBean.ZixunBean news = c.getZixun().get(1).get(2);
        assertEquals(news.getUrl(), web.getIntent().getStringExtra("url"));
        assertEquals(news.getContent(), web.getIntent().getStringExtra("mShareTitle"));
    }

    // ---- 大师 ----

    @Test
    public void mastersSortPageAndOpen() {
        MainActivity main = startApp();
        tab(main, 1);
        View god = frag(main, R.id.fragment_god);
        ListView list = god.findViewById(R.id.listview);
        // The first page holds 4 masters sorted by fans. One load-more adds the second page for 6
        // in total, and a further tap must add nothing.
        until("第一页没有 4 位老师", () -> rows(list) == 4);
        assertSortedBy(list, "fans");

        footer(list).performClick();
        until("加载更多没有接上第二页", () -> rows(list) == 6);
        footer(list).performClick();
        settle();
        assertEquals("最后一页之后多出了老师", 6, rows(list));

        PtrClassicFrameLayout ptr = god.findViewById(R.id.ptr_layout);
        // Pulling down must reset the list to the first page of 4 and finish refreshing.
        pullDown(god, "下拉没有回到第一页", () -> rows(list) == 4 && !ptr.isRefreshing());

        TabLayout sort = god.findViewById(R.id.tablayout);
        ((View) sort.getTabAt(1).view).performClick();
        settle();
        assertSortedBy(list, "grade");
        ((View) sort.getTabAt(2).view).performClick();
        settle();
        assertSortedBy(list, "addtime");
        assertEquals(4, rows(list));

        list.performItemClick(null, 0, 0);
        // The opened detail screen's id must match the server record whose name is shown in row 0.
        assertEquals(master(list, 0).get("id").getAsString(), await(GodDetailActivity.class).getIntent().getStringExtra("id"));
    }

    // ---- 发现 ----

    @Test
    public void findBannersOpenShopsAndActivitiesAndGateLoveTreeAndCalculations() {
        MainActivity main = startApp();
        tab(main, 3);
        ListView top = findBanners(main);
        // Banner "9" (the love tree) needs login, while "10" and "20" open the luck shop and the
        // activity list with their cattype as the type extra.
        banner(top, "9");
        assertLoginAsked();
        banner(top, "10");
        assertEquals("10", await(LuckShopActivity.class).getIntent().getStringExtra("type"));
        banner(top, "20");
        assertEquals("20", await(ActiveListActivity.class).getIntent().getStringExtra("type"));

        calculate(main, 0, R.id.line1);
        assertLoginAsked();
    }

    @Test
    public void findCalculationsOpenTheirPagesWhenLoggedIn() {
        MainActivity main = startLoggedIn(PHONE, "123456");
        tab(main, 3);
        // The love tree plays a background sound. Robolectric's media player needs media info for
        // a data source, so every source is given a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // 许愿树的背景音
        banner(findBanners(main), "9");
        await(LoveTreeActivity.class);

        calculate(main, 0, R.id.line2);
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals("生肖配对", web.getIntent().getStringExtra("title"));
        // The zodiac match page gets type=2 and a share entry on the right. The guanyin page below
        // gets type=13 and no right-hand title.
        assertEquals(server.root + "h5/calc/zodiac?" + session() + "&type=2", web.getIntent().getStringExtra("url"));
        assertEquals("分享", web.getIntent().getStringExtra("rightTitle"));

        calculate(main, 1, R.id.line1);
        web = await(WebviewActivity.class);
        assertEquals("观音灵签", web.getIntent().getStringExtra("title"));
        assertEquals(server.root + "h5/calc/guanyin?" + session() + "&type=13", web.getIntent().getStringExtra("url"));
        assertNull(web.getIntent().getStringExtra("rightTitle"));
    }

    // ---- 辅助 ----

    private TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.tabs);
    }

    private void tab(MainActivity main, int i) {
        ((View) tabs(main).getTabAt(i).view).performClick();
        settle();
    }

    private Fragment fragment(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    private View frag(MainActivity main, int id) {
        return fragment(main, id).getView();
    }

    /** 首页列表头里的视图 */
    private View home(MainActivity main, int id) {
        ListView list = frag(main, R.id.fragment_home).findViewById(R.id.listview);
        // For a header position, HeaderViewListAdapter returns the header view itself, so
        // findViewById here reaches the live views the list shows.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(id);
    }

    /** 等首页显示出服务器的数据, 返回服务器这次给的内容 */
    private IndexPageEntry.ContentBean awaitHome(MainActivity main) {
        TextView day = frag(main, R.id.fragment_home).findViewById(R.id.home_date_tv);
        until("首页没有数据", () -> day.getText().length() > 0);
        // The reply is fetched again with the same identity and parsed. This assumes the server
        // gives the same content to a repeated request.
        return JsonUtil.fromJson(homeReply(), IndexPageEntry.class).getContent();
    }

    private ListView findBanners(MainActivity main) {
        ListView list = frag(main, R.id.fragment_find).findViewById(R.id.listview);
        ListView top = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.topListView);
        // Banners arrive with the find page data, so the wait ends once the banner adapter has at
        // least one item.
        until("发现页没有横幅", () -> top.getAdapter().getCount() > 0);
        return top;
    }

    private void banner(ListView top, String cattype) {
        List<JsonObject> shop = new ArrayList<>();
        // The adapter position used below is the index in the stored shop array, so banners must
        // be shown in store order.
        for (JsonElement e : server.store.data("home").getAsJsonObject("find").getAsJsonArray("shop")) {
            shop.add(e.getAsJsonObject());
        }
        for (int i = 0; i < shop.size(); i++) {
            if (shop.get(i).get("cattype").getAsString().equals(cattype)) {
                // The row view is passed along so that click handlers reading the clicked view get
                // a real one. settle then lets the next screen start.
                top.performItemClick(top.getAdapter().getView(i, null, top), i, i);
                settle();
                return;
            }
        }
        // Failing here, rather than clicking nothing, keeps a missing banner from passing as a
        // gate that did nothing.
        throw new AssertionError("没有横幅 " + cattype);
    }

    private void calculate(MainActivity main, int row, int line) {
        ListView list = frag(main, R.id.fragment_find).findViewById(R.id.listview);
        // Calculation rows follow the header views, so row 0 is at position getHeaderViewsCount().
        list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(line).performClick();
        settle();
    }

    /**
     * 下拉刷新. 下拉框的动画按时钟推进, 空转时钟不走会一直转下去, 所以这里一次跑一个消息 (延时的也跑) 并把钟拨快
     * 16ms, 直到 done 成立且动画停下
     */
    private void pullDown(View fragment, String what, BooleanSupplier done) {
        ((PtrClassicFrameLayout) fragment.findViewById(R.id.ptr_layout)).autoRefresh();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // The loop ends only when done holds and the main looper has no task due. A refresh that
        // still has animation work queued therefore keeps running.
        while (!(done.getAsBoolean() && looper.isIdle())) {
            assertTrue(what, System.currentTimeMillis() < end);
            // A zero next-task time means nothing is queued. The 20 ms sleep lets background
            // network threads post their results before the loop checks again.
            if (looper.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // One task at a time, each followed by 16 ms of clock, steps the animation frame
                // by frame. Timing is bounded by the 15 s wall-clock limit, not by the number of
                // steps.
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        }
    }

    private int rows(ListView list) {
        // The wrapped adapter's count excludes header and footer views, so this counts masters
        // only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private TextView footer(ListView list) {
        // The load-more footer is the last adapter item, and its first child is the text that
        // starts the next page when clicked.
        ViewGroup f = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (TextView) f.getChildAt(0);
    }

    /** 列表第 i 行的老师 (按显示的名字在目录中查) */
    private JsonObject master(ListView list, int i) {
        String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
        // Masters are matched by display name. If two share a name, the first in the catalogue is
        // returned.
        for (JsonElement e : server.store.cat("masters", "masters")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("目录中没有 " + name);
    }

    private void assertSortedBy(ListView list, String key) {
        for (int i = 1; i < rows(list); i++) {
            String a = master(list, i - 1).get(key).getAsString();
            String b = master(list, i).get(key).getAsString();
            // addtime is compared as a string and the other keys as integers, each descending with
            // ties allowed. For example, fans "120" then "80" passes as numbers but would fail as
            // strings, because "120" sorts before "80".
            boolean desc = key.equals("addtime") ? a.compareTo(b) >= 0 : Integer.parseInt(a) >= Integer.parseInt(b);
            assertTrue("没有按 " + key + " 排序: " + a + " 在 " + b + " 前", desc);
        }
    }

    /** 等某种弹窗显示出来 (其后可能还有加载框, 所以在所有弹过的窗里找) */
    private Dialog awaitDialog(Class<? extends Dialog> cls) {
        until("没有弹出 " + cls.getSimpleName(), () -> shown(cls) != null);
        return shown(cls);
    }

    private Dialog shown(Class<? extends Dialog> cls) {
        // getShownDialogs also returns dialogs that were later dismissed, so isShowing is checked.
        // The first match in that list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private void assertLoginAsked() {
        settle();
        Dialog d = shown(LoginDialog.class);
        assertTrue("没有提示登录", d != null);
        // Dismissing keeps the next shown() or latestDialog() check from finding this dialog
        // again.
        d.dismiss();
    }

    private Intent awaitInstall() {
        // A one-element array lets the lambda store its result.
        Intent[] found = new Intent[1];
        until("没有请求安装", () -> {
            Intent i;
            // Each poll drains every started intent. Non-view intents are consumed and dropped,
            // and the last ACTION_VIEW intent seen is kept.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private Store.User user() {
        return server.store.userByMobile(PHONE);
    }

    private String session() {
        Store.User u = user();
        // With no user both values stay empty, so the string still has the form "uid=&sessionid=".
        return "uid=" + (u == null ? "" : u.uid) + "&sessionid=" + (u == null ? "" : u.sessionid);
    }

    /** 以当前的身份向替身服务器要一次首页 (用来知道首页这次给了什么) */
    private String homeReply() {
        // A logged-out request sends an empty form, so the reply matches what the app gets before
        // login.
        String form = user() == null ? "" : session();
        Request r = new Request.Builder().url(Config.Url.UrlHome)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try {
            // The call runs synchronously on the test thread. An I/O failure becomes an assertion
            // error so the test fails at once.
            return new OkHttpClient().newCall(r).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 登录后回到主界面. 宿主不模拟被登录界面遮住时的暂停与恢复, 这里照手机的样子补上 (首页在 onResume 里换登录后的面板)
     */
    private MainActivity backLoggedIn() {
        MainActivity main = startLoggedIn(PHONE, "123456");
        // Pausing and then resuming runs onResume again, which is where the home page switches to
        // the logged-in panel.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        settle();
        return main;
    }

    /** 在替身服务器上注册后经登录界面登录 */
    private void logIn(MainActivity main) {
        // The account has to exist on the server before the login form can succeed with it.
        server.register(PHONE, "123456");
        LoginAvtivity login = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pw1, "123456");
        click(login, R.id.tv_done);
        // The login screen finishes on success. host.follow then returns control to the main
        // activity, where the post-login popup is expected.
        until("没有登录", login::isFinishing);
        host.follow();
    }
}
