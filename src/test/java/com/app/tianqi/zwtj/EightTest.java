/*
 * Covers the bazi and chart features reached from the home screen, against the stub server. On the
 * bazi home's circle menu and list, some entries open a detail screen and others ask a non-VIP
 * user to become VIP. The tests also cover the user's own chart with its recommended goods,
 * horoscope and date choosing from the home screen, and the login prompt for logged-out users.
 * Finally, the person list saves, opens and deletes people for bazi or ziwei charts. eightHome,
 * menu and detail carry most of the navigation, while persons, fill and saved serve the
 * person-list tests.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.app.tianqi.zwtj.models.MeasurePresonListEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.CombinationOrderActivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightCharactersActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailFateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailFlowLuckActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailFourActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailHealthActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailLifeLuckActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailLoveActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailMonWorkLuckActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDetailTenActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightPlateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.HoroscopeActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasurePersionListActivity;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.dialogs.SimpleDialog;
import com.app.tianqi.zwtj.ui.widgets.CircleMenuLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static com.app.tianqi.zwtj.MeasureTest.MOBILE;
import static com.app.tianqi.zwtj.MeasureTest.PW;
import static com.app.tianqi.zwtj.MeasureTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 八字排盘首页与详情, 八字命盘与推荐商品, 星座运势, 八字择日, 测算人员 */
public class EightTest extends AppTestBase {

    /**
     * Logs in with MeasureTest's account and optionally upgrades to VIP before opening bazi from
     * home. It returns only once the list holds its four rows, so later clicks by list position
     * have rows to hit.
     */
    private EightPlateActivity eightHome(boolean vip) {
        MainActivity main = startLoggedIn(MOBILE, PW);
        if (vip) {
            MeasureTest.loginAsVip(this, main);
        }
        EightPlateActivity e = MeasureTest.openFromHome(this, main, R.id.click_bazi_image, EightPlateActivity.class);
        ListView rows = e.findViewById(R.id.bazi_listview);
        until("八字首页的列表为空", () -> rows.getCount() == 4);
        return e;
    }

    /**
     * Index pos follows the circle menu's child order, and settle() runs after the click before
     * the caller looks for a screen or dialog.
     */
    private void menu(EightPlateActivity e, int pos) {
        ((CircleMenuLayout) e.findViewById(R.id.circleView)).getChildAt(pos).performClick();
        settle();
    }

    /** 打开了 cls 详情, 标题为 title, 服务器的内容填进了 textId */
    private void detail(Class<? extends Activity> cls, String title, int textId) {
        // Waiting for non-empty content makes the check cover the server's reply, not just the
        // opened screen; the screen is finished once checked so each entry is tried on its own.
        Activity a = await(cls);
        assertEquals(title, text(a, R.id.tv_title_title));
        until(title + "没有内容", () -> text(a, textId).length() > 0);
        a.finish();
    }

    private void assertVipDialog() {
        Dialog d = latestDialog();
        assertTrue(d instanceof SimpleDialog && d.isShowing());
        assertEquals("成为VIP", text(d, R.id.sure_btn));
        d.dismiss();
        // Dismissing the prompt must not lead on, so host.follow() has to come back null.
        assertNull(host.follow());
    }

    @Test
    public void eightHomeOpensFreeDetailScreens() {
        EightPlateActivity e = eightHome(false);
        // Menu positions 0, 2 and 4 and list rows 1 and 2 are the free entries, while menu 1, 3, 5
        // and list row 0 are checked as VIP-only in the next test.
        menu(e, 0);
        detail(EightDetailLifeLuckActivity.class, "人生大运", R.id.life_luck_title1);
        menu(e, 2);
        detail(EightDetailTenActivity.class, "十神解析", R.id.xingge_tv);
        menu(e, 4);
        detail(EightDetailHealthActivity.class, "养生保健", R.id.heathy_tv);
        ((ListView) e.findViewById(R.id.bazi_listview)).performItemClick(null, 1, 1);
        detail(EightDetailFourActivity.class, "四柱算命", R.id.shengnian_title);
        ((ListView) e.findViewById(R.id.bazi_listview)).performItemClick(null, 2, 2);
        // List row 2 is an article that opens in the web screen under its own title.
        assertEquals("八字入门：天干地支与五行", text(await(WebviewActivity.class), R.id.tv_title_title));
        // The title bar's right button on the bazi home opens the share dialog.
        click(e, R.id.tv_title_right1);
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());
    }

    @Test
    public void eightVipItemsAskNonVipAndOpenForVip() {
        EightPlateActivity e = eightHome(false);
        // Each VIP-only menu entry must show the prompt while the user is not VIP.
        for (int pos : new int[]{1, 3, 5}) {
            menu(e, pos);
            assertVipDialog();
        }
        ((ListView) e.findViewById(R.id.bazi_listview)).performItemClick(null, 0, 0);
        assertVipDialog();
        menu(e, 1);
        // Pressing the prompt's button, instead of dismissing it, opens the VIP web page.
        latestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("VIP", text(await(WebviewActivity.class), R.id.tv_title_title));

        // The account is upgraded while the bazi home stays open, and the same four entries then
        // open their detail screens.
        MeasureTest.loginAsVip(this, e);
        menu(e, 1);
        detail(EightDetailMonWorkLuckActivity.class, "事业财运", R.id.shiye_text);
        menu(e, 3);
        detail(EightDetailLoveActivity.class, "婚姻爱情", R.id.nvxing_text);
        menu(e, 5);
        detail(EightDetailFlowLuckActivity.class, "流年运势", R.id.liu_title);
        ((ListView) e.findViewById(R.id.bazi_listview)).performItemClick(null, 0, 0);
        detail(EightDetailFateActivity.class, "命宫神煞", R.id.minggong_tv);
    }

    @Test
    public void eightCharactersShowsOwnChartAndOrdersGoods() {
        EightPlateActivity e = eightHome(false);
        e.findViewById(R.id.circle_image).performClick();
        EightCharactersActivity c = await(EightCharactersActivity.class);
        until("八字命盘没有数据", () -> text(c, R.id.tv_1_2).length() > 0);
        // The account's birth date heads the chart, and the message argument prints the actual
        // text on failure.
        assertTrue(text(c, R.id.tv_1_2), text(c, R.id.tv_1_2).startsWith("1990年1月1日 8时"));
        LinearLayout goods = c.findViewById(R.id.good_lly);
        assertTrue(goods.getChildCount() > 0);
        // Each goods child has its own done button, and the first one opens the order screen.
        goods.getChildAt(0).findViewById(R.id.tv_done).performClick();
        CombinationOrderActivity order = await(CombinationOrderActivity.class);
        assertEquals("101", order.getIntent().getStringExtra("id")); // 1990-01-01 的八字缺金: 补金组合
    }

    @Test
    public void horoscopeFromStarRowSharesWhenLoggedIn() {
        MainActivity main = startLoggedIn(MOBILE, PW);
        until("首页没有星座", () -> text(main, R.id.star_name_text).length() > 0);
        main.findViewById(R.id.star_rela).performClick();
        HoroscopeActivity h = await(HoroscopeActivity.class);
        // The horoscope screen takes the same sign as the home row it was opened from.
        assertEquals(text(main, R.id.star_name_text), text(h, R.id.tv_name));
        until("星座运势没有数据", () -> text(h, R.id.tv_label5).length() > 0);
        assertTrue(text(h, R.id.tv_luckxinzuo).startsWith("速配星座："));
        assertEquals("分享", text(h, R.id.tv_title_right1));
        click(h, R.id.tv_title_right1);
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());
    }

    @Test
    public void eightDateListsGoodDaysForChosenMatter() {
        MainActivity main = startLoggedIn(MOBILE, PW);
        until("首页没有数据", () -> text(main, R.id.home_date_tv).length() > 0);
        main.findViewById(R.id.bzzr).performClick();
        EightDateActivity d = await(EightDateActivity.class);
        // The person line says which clash days were avoided, and every listed day is then checked
        // not to end with that clash.
        assertEquals("用户0011：属蛇，已避开冲蛇的日子", text(d, R.id.tv_person));
        GridView matters = d.findViewById(R.id.gv_matter);
        // Matter index 2 picks the moving-in matter that the tip line names.
        matters.performItemClick(null, 2, 2);
        ListView days = d.findViewById(R.id.listview);
        assertTrue(days.getCount() > 0);
        // The tip's day count must equal the list's row count; for example, 12 rows must read
        // "...12天".
        assertEquals("今后60天宜入宅的日子：" + days.getCount() + "天", text(d, R.id.tv_tip));
        for (int i = 0; i < days.getCount(); i++) {
            assertFalse(days.getItemAtPosition(i).toString().endsWith("冲蛇"));
        }
    }

    @Test
    public void chartEntriesAskForLoginFirst() {
        MainActivity main = startApp();
        until("首页没有数据", () -> text(main, R.id.home_date_tv).length() > 0);
        // Without a login, the ziwei, bazi and date entries each raise a dialog and lead nowhere
        // once it is dismissed.
        for (int id : new int[]{R.id.click_ziwei_image, R.id.click_bazi_image, R.id.bzzr}) {
            main.findViewById(id).performClick();
            settle();
            assertTrue(latestDialog() != null && latestDialog().isShowing());
            latestDialog().dismiss();
            assertNull(host.follow());
        }
    }

    // ---------------------------------------------------------------- 测算人员

    /** MeasureFragment 打开测算人员列表时不带任何参数 (paipan 给了测试才带) */
    private MeasurePersionListActivity persons(MainActivity main, String paipan) {
        Intent i = new Intent(main, MeasurePersionListActivity.class);
        if (paipan != null) {
            i.putExtra("paipan", paipan);
        }
        MeasurePersionListActivity p = (MeasurePersionListActivity) host.open(i);
        // The relation list comes from the server, so onRelaListener is called again on every
        // check until its dialog shows; that dialog is then dismissed so the form starts clean.
        until("关系表没有到", () -> {
            p.onRelaListener(null);
            return latestDialog() != null && latestDialog().isShowing();
        });
        latestDialog().dismiss();
        return p;
    }

    /**
     * Reads the user's stored reckon records from the stub server afresh on every call.
     */
    private List<Map<String, Object>> saved() {
        return server.store.list(server.store.userByMobile(MOBILE), "reckon");
    }

    /** 填名字, 关系 (本人), 生日 (经 DateActivity 选 1985 年 5 月 20 日 10 时) */
    private void fill(MeasurePersionListActivity p, String name) {
        type(p, R.id.et_name, name);
        // Relation item 0 is "本人", as the list test asserts.
        p.onRelaListener(null);
        ((ListView) latestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        click(p, R.id.tv_content);
        DateActivity date = await(DateActivity.class);
        ((NumberPicker) date.findViewById(R.id.np_year)).setValue(1985);
        ((NumberPicker) date.findViewById(R.id.np_month)).setValue(4);
        ((NumberPicker) date.findViewById(R.id.np_day)).setValue(19);
        ((NumberPicker) date.findViewById(R.id.np_hour)).setValue(10);
        // The month and day pickers were set one below the date they stand for, so 4 and 19 give
        // May 20, while year 1985 and hour 10 are taken as is; done sends the date back to the
        // form's tv_content.
        date.onDoneListener(null);
    }

    @Test
    public void personListAddsOpensAndDeletesBaziPersons() {
        MeasurePersionListActivity p = persons(startLoggedIn(MOBILE, PW), null);
        assertEquals("八字排盘-个人信息", text(p, R.id.tv_title_title));
        fill(p, "张三");
        assertEquals("本人", text(p, R.id.tv_rela));
        assertEquals("1985年5月20日 10时", text(p, R.id.tv_content));
        // Saving with no paipan extra stores paipan "1" and opens the bazi chart for the new
        // person.
        click(p, R.id.tv_done);
        EightCharactersActivity c = await(EightCharactersActivity.class);
        until("八字命盘没有数据", () -> text(c, R.id.tv_1_2).length() > 0);
        assertTrue(text(c, R.id.tv_1_2), text(c, R.id.tv_1_2).startsWith("1985年5月20日 10时"));
        assertEquals(1, saved().size());
        assertEquals("1985-05-20 10:00:00", saved().get(0).get("birthday"));
        assertEquals("1", saved().get(0).get("paipan"));

        ListView list = p.findViewById(R.id.listview);
        // The list holds one row before saving and two after, with the new person at position 1.
        until("列表里没有新人员", () -> list.getCount() == 2);
        assertEquals("张三", ((MeasurePresonListEntry.ContentBean.ListBean) list.getItemAtPosition(1)).getUsername());
        list.performItemClick(null, 1, 1);
        // Tapping the row hands the person to the chart screen as a serializable "bean" extra.
        MeasurePresonListEntry.ContentBean.ListBean bean = (MeasurePresonListEntry.ContentBean.ListBean)
                await(EightCharactersActivity.class).getIntent().getSerializableExtra("bean");
        assertEquals("张三", bean.getUsername());

        // The long-click listener is called directly, and confirming its dialog must remove both
        // the record on the server and the row in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        latestDialog().findViewById(R.id.tv_done).performClick();
        until("没有删除", () -> saved().isEmpty() && list.getCount() == 1);
    }

    @Test
    public void ziweiPersonOpensTheirChart() {
        // paipan "2" switches the form to the ziwei title, and saving opens MeasureActivity
        // instead of the bazi chart.
        MeasurePersionListActivity p = persons(startLoggedIn(MOBILE, PW), "2");
        assertEquals("紫微斗数-个人信息", text(p, R.id.tv_title_title));
        fill(p, "李四");
        // The sex is set by passing the girl view to the handler.
        p.onSexListener(p.findViewById(R.id.sex_girl));
        click(p, R.id.tv_done);
        MeasureActivity m = await(MeasureActivity.class);
        until("命盘没有数据", () -> text(m, R.id.zw_zg_name).length() > 0);
        assertEquals("姓名:李四", text(m, R.id.zw_zg_name));
        // The chart shows the birth time set by fill, in its own format.
        assertEquals("北京时间:1985-05-20 10:00", text(m, R.id.zw_zg_bj_time));
        assertTrue(text(m, R.id.zw_zg_sex_ju).startsWith("阴女"));
    }

    @Test
    public void personFormNeedsNameRelationAndBirthday() {
        MeasurePersionListActivity p = persons(startLoggedIn(MOBILE, PW), null);
        // The form checks name, then relation, then birthday, and reports only the first missing
        // one on each click.
        click(p, R.id.tv_done);
        assertEquals("请输入名字", latestToast());
        type(p, R.id.et_name, "张三");
        MeasureTest.pauseForToast();
        click(p, R.id.tv_done);
        assertEquals("请选择关系", latestToast());
        p.onRelaListener(null);
        ((ListView) latestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 1, 1);
        assertEquals("父亲", text(p, R.id.tv_rela));
        MeasureTest.pauseForToast();
        click(p, R.id.tv_done);
        assertEquals("请选择生日", latestToast());
        // With the birthday still missing, no screen was started and nothing was stored.
        assertNull(host.follow());
        assertTrue(saved().isEmpty());
    }
}
