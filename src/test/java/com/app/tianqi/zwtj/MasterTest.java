/*
 * Tests the master detail screen: its services, the rules page, sharing, following and
 * unfollowing, login gates, buying a service with tianyu or RMB, asking questions, and the masters
 * of one category. Static helpers taking an AppTestBase open a master from the masters tab, count
 * and reach rows that sit below header views, and run the select, done and confirm steps of a
 * purchase. Balances and records are read back from the server store through user(), so each flow
 * is checked on both screen and server.
 */
package com.app.tianqi.zwtj;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.HomeEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.activities.god.ServiceListActivity;
import com.app.tianqi.zwtj.ui.activities.im.ConversationActivity;
import com.app.tianqi.zwtj.ui.activities.me.ListenActivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;

import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 老师详情 (关注, 分享, 规则说明), 购买服务, 提问, 分类下的老师 */
public class MasterTest extends AppTestBase {

    /**
     * The tests either log in as this account or credit it, and read its stored records through
     * user().
     */
    static final String MOBILE = "13800000012";

    /** 老师标签页按粉丝排序: 0 慧明居士 (忙碌), 1 玄清道长 (在线) */
    static GodDetailActivity openMaster(AppTestBase t, MainActivity main, int index) {
        // setFragment(1) switches straight to the masters tab. With the fans order, index 0 is the
        // busy master and 1 is the online one.
        main.setFragment(1);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_god);
        ListView list = f.getView().findViewById(R.id.listview);
        // Waits until the list has more items than index, so the click below hits a loaded row.
        t.until("老师列表为空", () -> list.getAdapter() != null && list.getAdapter().getCount() > index);
        list.performItemClick(null, index, 0);
        GodDetailActivity god = t.await(GodDetailActivity.class);
        // Detail screens are returned only after their service rows load, so callers can count and
        // click rows at once.
        t.until("服务项目为空", () -> rows(god) > 0);
        return god;
    }

    /** 列表里 (除去两个头部与加载更多) 的行数 */
    static int rows(GodDetailActivity god) {
        return rows((ListView) god.findViewById(R.id.listview));
    }

    static int rows(ListView list) {
        // A null adapter counts as 0. Otherwise headers and footers are taken off, so, for
        // example, 7 items with 2 headers and 1 footer give 4 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** 第 i 行的视图 (滚到它) */
    static View row(AppTestBase t, GodDetailActivity god, int i) {
        ListView list = god.findViewById(R.id.listview);
        int pos = i + list.getHeaderViewsCount();
        // setSelection scrolls the row into view, since only visible rows have child views to
        // return.
        list.setSelection(pos);
        return child(list, pos);
    }

    /** 列表第 pos 项 (含头部) 现在显示的视图 */
    static View child(ListView list, int pos) {
        frame();
        // Children are indexed from the first visible position, so the absolute position is
        // shifted by it.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** 让界面排一次版 (列表的行在排版时才建出来) */
    static void frame() {
        // Idling 50 ms runs due looper tasks and moves the clock, which lets the list lay out its
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tab(AppTestBase t, GodDetailActivity god, int index) {
        ((CustomTablayout) god.findViewById(R.id.tablayout)).getTabAt(index).select();
        t.settle();
    }

    static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    /** 最近的弹窗正显示着以 prefix 开头的内容 */
    static boolean says(AppTestBase t, String prefix) {
        Dialog d = t.latestDialog();
        // Each guard returns false instead of throwing: no dialog yet, a hidden dialog, or a
        // dialog without tv_content.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null && text(d).startsWith(prefix);
    }

    static void confirm(AppTestBase t, Dialog d) {
        d.findViewById(R.id.tv_done).performClick();
        t.settle();
    }

    /** 选中第 i 个服务, 点【完成】并确认价格 */
    static void buyService(AppTestBase t, GodDetailActivity god, int i) {
        ListView list = god.findViewById(R.id.listview);
        // The item click needs the header offset and the row view. The done handler then opens the
        // price dialog, which confirm accepts.
        list.performItemClick(row(t, god, i), i + list.getHeaderViewsCount(), 0);
        god.onDoneListener(null);
        confirm(t, t.latestDialog());
    }

    private Store.User user() {
        return server.store.userByMobile(MOBILE);
    }

    @Test
    public void detailShowsMasterServicesRulesAndShare() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        GodDetailActivity god = openMaster(this, main, 1);
        assertEquals("玄清道长", ((TextView) god.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("在线", ((TextView) god.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(4, rows(god));
        assertEquals("文字咨询", ((TextView) row(this, god, 0).findViewById(R.id.tv_title)).getText().toString());

        god.findViewById(R.id.tv_title_right1).performClick();
        WebviewActivity rules = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5_Desguize, rules.getIntent().getStringExtra("url"));

        // Registering a package named com.tencent.mm installs it in the shadow package manager, so
        // the share option tagged "0" is treated as available.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        god.onShareListener(null);
        latestDialog().findViewById(R.id.content_view).findViewWithTag("0").performClick();
        // The share is reported in the background, so the stored share record is polled until its
        // type is "12".
        until("分享没有报给服务器", () -> "12".equals(first(server.store.list(user(), "shares"), "type")));
    }

    /**
     * Returns null for an empty list, so a poll can compare before any record exists.
     */
    private static Object first(List<Map<String, Object>> list, String key) {
        return list.isEmpty() ? null : list.get(0).get(key);
    }

    @Test
    public void followThenUnfollowMasterOfTheDay() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        TextView date = main.findViewById(R.id.home_date_tv);
        until("首页没有数据", () -> date.getText().length() > 0);
        // 今日高人按日期轮换, so the name is the one that the home screen shows today.
        String master = ((TextView) main.findViewById(R.id.god_name_text)).getText().toString();
        main.findViewById(R.id.today_teacher_image).performClick();
        GodDetailActivity god = await(GodDetailActivity.class);
        TextView name = god.findViewById(R.id.tv_name);
        until("今日高人的详情没有加载", () -> master.equals(name.getText().toString()));

        // The first tap follows. The server must then hold a follow whose mid is the id this
        // detail screen was opened with.
        god.findViewById(R.id.iv_fllow).performClick();
        until("关注没有成功", () -> says(this, "恭喜您，您已经成为" + master + "老师的粉丝"));
        assertEquals(god.getIntent().getStringExtra("id"), first(server.store.list(user(), "follows"), "mid"));

        // A second tap asks to unfollow. Confirming it must empty the follow list.
        god.findViewById(R.id.iv_fllow).performClick();
        assertTrue(text(latestDialog()).startsWith("您确定要取消关注" + master + "老师吗"));
        confirm(this, latestDialog());
        until("取消关注没有成功", () -> server.store.list(user(), "follows").isEmpty());
    }

    @Test
    public void followBuyListenAndAskNeedLogin() {
        // Logged out, following, buying, listening and asking each raise the login dialog. Each
        // dialog is dismissed so the next check sees a new one.
        GodDetailActivity god = openMaster(this, startApp(), 1);
        god.findViewById(R.id.iv_fllow).performClick();
        assertTrue(latestDialog() instanceof LoginDialog);
        latestDialog().dismiss();
        god.onDoneListener(null);
        assertTrue(latestDialog() instanceof LoginDialog);
        latestDialog().dismiss();

        tab(this, god, 1);
        // The listen tab needs both rows and the voice view in row 1 before the tap.
        until("偷偷听为空", () -> rows(god) == 2 && row(this, god, 1).findViewById(R.id.voice_rly) != null);
        row(this, god, 1).findViewById(R.id.voice_rly).performClick();
        assertTrue(latestDialog() instanceof LoginDialog);
        latestDialog().dismiss();

        tab(this, god, 2);
        until("没有提问表单", () -> rows(god) == 1 && row(this, god, 0).findViewById(R.id.ll_ask) != null);
        row(this, god, 0).findViewById(R.id.tv_ask_done).performClick();
        assertTrue(latestDialog() instanceof LoginDialog);
    }

    @Test
    public void buyServiceWithTianyuOpensChat() {
        GodDetailActivity god = openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        god.onDoneListener(null);
        // Done with no service selected shows a toast and opens no dialog.
        assertEquals("请选择一个服务", latestToast());

        server.credit(MOBILE, 100);
        buyService(this, god, 0);
        until("没有买成服务", () -> says(this, "购买服务成功"));
        // 100 credited minus the result 70 shows service 0 cost 30 tianyu.
        assertEquals(70, user().money);
        // Confirming the success dialog opens the chat titled with the master's name.
        confirm(this, latestDialog());
        ConversationActivity chat = await(ConversationActivity.class);
        assertEquals("玄清道长", ((TextView) chat.findViewById(R.id.tv_title_title)).getText().toString());
    }

    @Test
    public void rmbServiceOpensPaymentThatFailsUnpaidAndOpensServicePaid() {
        GodDetailActivity god = openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        buyService(this, god, 2);
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥68", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        assertEquals("八字精批", ((TextView) pay.findViewById(R.id.shop_name)).getText().toString());
        pay.findViewById(R.id.aibei_rela).performClick();
        // The first payment is unpaid, so the pay screen shows a failure and no service record is
        // created.
        until("没有支付失败", () -> latestDialog().findViewById(R.id.content) != null && latestDialog().isShowing()
                && "支付失败".equals(((TextView) latestDialog().findViewById(R.id.content)).getText().toString()));
        assertTrue(server.store.list(user(), "masterservices").isEmpty());

        latestDialog().dismiss();
        // setNextPaid(true) makes the next payment call succeed. The pay screen then finishes, the
        // order is marked paid, and a service record with mid "1" appears.
        IAppPay.setNextPaid(true);
        pay.findViewById(R.id.aibei_rela).performClick();
        until("付款没有完成", pay::isFinishing);
        assertEquals("1", first(server.store.list(user(), "payorders"), "paid"));
        assertEquals("1", first(server.store.list(user(), "masterservices"), "mid"));
    }

    @Test
    public void busyMasterAsksBeforeBuyingAndTooFewTianyuIsRefused() {
        // Master 0 is busy, so buying first warns. The account has no credit, so confirming the
        // warning is refused and no service is recorded.
        GodDetailActivity god = openMaster(this, startLoggedIn(MOBILE, "123456"), 0);
        buyService(this, god, 0);
        until("没有忙碌提醒", () -> says(this, "慧明居士老师当前忙碌"));
        confirm(this, latestDialog());
        until("没有天玉不足", () -> says(this, "天玉不足"));
        assertTrue(server.store.list(user(), "masterservices").isEmpty());
    }

    @Test
    public void askQuestionWithTianyu() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        GodDetailActivity god = openMaster(this, main, 1);
        // 20 is credited, and the 10-tianyu question leaves the balance at 10, as asserted below.
        server.credit(MOBILE, 20);
        tab(this, god, 2);
        until("没有提问表单", () -> rows(god) == 1 && row(this, god, 0).findViewById(R.id.ll_ask) != null);
        View form = row(this, god, 0);
        // Kind buttons are found as ask_id plus an offset. Offset 2 is the kind stored as "感情" and
        // priced at 10 tianyu.
        form.findViewById(R.id.ask_id + 2).performClick();
        assertEquals("10天玉  我要提问", ((TextView) form.findViewById(R.id.tv_ask_done)).getText().toString());
        // 滚动等重画这一行后, 选过的类型还在
        ListView rowsList = god.findViewById(R.id.listview);
        ((BaseAdapter) ((HeaderViewListAdapter) rowsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // After the rebind the row view may be a new one, so it is fetched again before reading or
        // clicking.
        form = row(this, god, 0);
        form.findViewById(R.id.tv_ask_done).performClick();
        assertEquals("请输入提问内容", latestToast());

        ((TextView) form.findViewById(R.id.et_content)).setText("今年的感情运势如何？");
        // Tapping ll_open_ask before asking is what leads to is_open "2" in the stored question.
        form.findViewById(R.id.ll_open_ask).performClick();
        form.findViewById(R.id.tv_ask_done).performClick();
        assertEquals("是否花费10天玉提问", text(latestDialog()));
        confirm(this, latestDialog());
        until("没有提问成功", () -> says(this, "提问成功"));
        Map<String, Object> q = server.store.list(user(), "questions").get(0);
        assertEquals("感情", q.get("kind"));
        assertEquals("今年的感情运势如何？", q.get("problem"));
        assertEquals("2", q.get("is_open"));
        assertEquals(10, user().money);

        // The question must then appear under the me tab's list, marked as private and waiting for
        // this master.
        tapMe(main, R.id.tv_ask_listen);
        ListenActivity mine = await(ListenActivity.class);
        ListView list = mine.findViewById(R.id.listview);
        until("我的提问里没有这个问题", () -> rows(list) == 1);
        assertEquals("今年的感情运势如何？", ((TextView) child(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) child(list, 0).findViewById(R.id.tv_1)).getText().toString().endsWith("等待玄清道长老师回答（私密）"));
    }

    @Test
    public void rmbQuestionOpensPayment() {
        GodDetailActivity god = openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        tab(this, god, 2);
        until("没有提问表单", () -> rows(god) == 1 && row(this, god, 0).findViewById(R.id.ll_ask) != null);
        View form = row(this, god, 0);
        // Offset 4 is an RMB-priced kind. Confirming opens payment for ￥6, and the question is
        // already stored with paid "0".
        form.findViewById(R.id.ask_id + 4).performClick();
        ((TextView) form.findViewById(R.id.et_content)).setText("想问问综合运势");
        form.findViewById(R.id.tv_ask_done).performClick();
        assertEquals("是否花费6人民币提问", text(latestDialog()));
        confirm(this, latestDialog());
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥6", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        assertEquals("提问", ((TextView) pay.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("0", server.store.list(user(), "questions").get(0).get("paid"));
    }

    @Test
    public void categoryListsMastersBySortTabs() {
        startApp();
        // The category bean is built from JSON and passed as the "bean" extra, the same way the
        // screen receives it.
        HomeEntry.ContentBean.CategrayBean bean = JsonUtil.fromJson("{\"id\":\"1\",\"name\":\"命理详批\"}", HomeEntry.ContentBean.CategrayBean.class);
        ServiceListActivity list = (ServiceListActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class).putExtra("bean", bean));
        ListView lv = list.findViewById(R.id.listview);
        until("分类老师为空", () -> rows(lv) == 3);
        assertEquals("紫微斗数、八字命理，一对一详批终身运势。", ((TextView) list.findViewById(R.id.tv_content)).getText().toString());
        // child counts header views as well, so position 1 is the row shown after any headers.
        assertEquals("慧明居士", ((TextView) child(lv, 1).findViewById(R.id.tv_name)).getText().toString());
        ((CustomTablayout) list.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Tab 2 reorders the rows, so the name at position 1 is polled until it changes. The
        // clicked master must open with id "6".
        until("新晋排序没有生效", () -> "明心道人".equals(((TextView) child(lv, 1).findViewById(R.id.tv_name)).getText().toString()));
        lv.performItemClick(child(lv, 1), 1, 0);
        GodDetailActivity god = await(GodDetailActivity.class);
        assertEquals("6", god.getIntent().getStringExtra("id"));
    }
}
