/*
 * Robolectric tests for the ziwei screens: the home page with its circle menu, palace details and
 * articles, the chart with twelve palaces, year, month and day flow modes, and da yun choice, plus
 * VIP gating and lunar month stepping. A test starts with startLoggedIn, optionally re-logs in as
 * VIP, opens the ziwei home from the main screen's image, then enters the chart through the
 * circle's center. mode and pick drive the chart's tabs and bottom-bar pickers and settle after
 * each so the reply has arrived. Several helpers are static and take an AppTestBase, so they
 * depend only on that instance's server and host.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureXXDetailActivity;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.CircleMenuLayout;
import com.app.tianqi.zwtj.ui.widgets.measure.ZGLineView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;

import org.junit.Test;

import host.Host;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 紫微斗数: 首页 (圆形菜单, 宫位详情, 文章), 命盘 (十二宫, 流年/流月/流日, 大运), VIP 限制, 农历月份的步进 */
public class MeasureTest extends AppTestBase {

    /**
     * Used both for the first login and for the VIP re-login in loginAsVip.
     */
    static final String MOBILE = "13800000011", PW = "123456";

    /** 首页登录后点图片进入 cls (八字或紫微) */
    static <T extends Activity> T openFromHome(AppTestBase t, MainActivity main, int imageId, Class<T> cls) {
        TextView date = main.findViewById(R.id.home_date_tv);
        // Waits until the home date label has text before clicking the image.
        t.until("首页没有数据", () -> date.getText().length() > 0);
        main.findViewById(imageId).performClick();
        return t.await(cls);
    }

    /** 测试自己在替身服务器上开 VIP, 再经登录界面重新登录, 应用记下 VIP 标志 */
    static void loginAsVip(AppTestBase t, Activity from) {
        // VIP is granted on the stub server first; the flag only reaches the app through the fresh
        // login that follows.
        t.server.grantVip(MOBILE);
        LoginAvtivity login = (LoginAvtivity) t.host.open(new Intent(from, LoginAvtivity.class));
        t.type(login, R.id.et_phone, MOBILE);
        t.type(login, R.id.et_pw1, PW);
        t.click(login, R.id.tv_done);
        // Login counts as done once the login screen is finishing.
        t.until("没有登录", login::isFinishing);
        t.host.follow();
    }

    /** 界面在上一个提示后 2 秒内不再提示: 等过这段再做下一步 */
    static void pauseForToast() {
        // The condition never holds, so this always idles the full 2100 ms, just past the 2-second
        // gap between toasts.
        Host.idleUntil(() -> false, 2100);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private MeasureIndexActivity ziweiHome(boolean vip) {
        MainActivity main = startLoggedIn(MOBILE, PW);
        if (vip) {
            loginAsVip(this, main);
        }
        return openFromHome(this, main, R.id.click_ziwei_image, MeasureIndexActivity.class);
    }

    /** 紫微首页的中心进入命盘, 等十二宫填好 */
    private MeasureActivity chart(boolean vip) {
        ziweiHome(vip).findViewById(R.id.circle_image).performClick();
        MeasureActivity m = await(MeasureActivity.class);
        // The chart is ready once palace 0 has a name.
        until("命盘没有数据", () -> palaceName(m, 0).length() > 0);
        return m;
    }

    private String palaceName(MeasureActivity m, int i) {
        // Each palace view is found by its tag "sg" + i inside the palace container, for i from 0
        // to 11.
        View sg = m.findViewById(R.id.sg_content_lly).findViewWithTag("sg" + i);
        return ((TextView) sg.findViewById(R.id.sg_name_tv)).getText().toString();
    }

    static MeasureXXDetailActivity palace(AppTestBase t, MeasureIndexActivity idx, int pos) {
        CircleMenuLayout menu = idx.findViewById(R.id.circleView);
        Activity[] opened = new Activity[1];
        // Clicking is repeated until a detail screen opens; opened is a one-element array so the
        // lambda can hand the activity back.
        t.until("命盘还没到", () -> { // 命盘的回复到了之前点菜单不做什么
            menu.getChildAt(pos).performClick();
            return (opened[0] = t.host.follow()) instanceof MeasureXXDetailActivity;
        });
        MeasureXXDetailActivity d = (MeasureXXDetailActivity) opened[0];
        t.until("宫位详情没有数据", () -> text(d, R.id.gongwei).length() > 0);
        return d;
    }

    /** 点模式标签 (本命 流年 流月 流日) 并等回复 */
    private void mode(MeasureActivity m, int id) {
        click(m, id);
        settle();
    }

    /** 底栏的时间标签打开选择框, 选中文字为 item 的一项 */
    private void pick(MeasureActivity m, int labelId, String title, String item) {
        // Opens the picker dialog, checks its title, then clicks the first row whose text equals
        // item, failing if none does.
        click(m, labelId);
        Dialog d = latestDialog();
        assertEquals(title, text(d, R.id.title));
        ListView lv = d.findViewById(R.id.listView);
        for (int i = 0; i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (item.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                lv.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("选择框里没有 " + item);
    }

    /** 流月模式下按箭头走到头, 返回一路的月份标签 */
    private List<String> walkMonths(MeasureActivity m, boolean right) {
        // Waiting first lets the end-of-range toast show instead of being held back, so
        // latestToast afterwards is that toast.
        pauseForToast();
        List<String> labels = new ArrayList<>();
        labels.add(text(m, R.id.bottom_view_1));
        // 14 steps cover 13 months plus one step that leaves the label unchanged, which is how the
        // end is detected.
        for (int i = 0; i < 14; i++) {
            if (right) {
                m.onTimRightListener(null);
            } else {
                m.onTimeLeftListener(null);
            }
            String now = text(m, R.id.bottom_view_1);
            if (now.equals(labels.get(labels.size() - 1))) {
                break;
            }
            labels.add(now);
        }
        settle();
        return labels;
    }

    @Test
    public void ziweiHomeOpensPalaceDetailChartAndArticles() {
        MeasureIndexActivity idx = ziweiHome(false);
        ListView articles = idx.findViewById(R.id.ziwei_listview);
        // The ziwei home lists three articles, and the first opens a web page with its title.
        until("文章列表为空", () -> articles.getCount() == 3);
        articles.performItemClick(null, 0, 0);
        assertEquals("紫微斗数入门：十二宫的含义", text(await(WebviewActivity.class), R.id.tv_title_title));

        click(idx, R.id.tv_title_right1);
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());

        // Palace 0 is not locked, so the lock panel is hidden even without VIP.
        MeasureXXDetailActivity d = palace(this, idx, 0);
        assertEquals("性格分析", text(d, R.id.tv_title_title));
        assertTrue(text(d, R.id.gongwei), text(d, R.id.gongwei).startsWith("命宫在"));
        assertEquals(View.GONE, d.findViewById(R.id.lock_lly).getVisibility());

        idx.findViewById(R.id.circle_image).performClick();
        MeasureActivity m = await(MeasureActivity.class);
        until("命盘没有数据", () -> text(m, R.id.zw_zg_name).length() > 0);
        // The chart header shows the stub user's name.
        assertEquals("姓名:用户0011", text(m, R.id.zw_zg_name));
    }

    @Test
    public void lockedPalacesShowVipPanelUntilUserIsVip() {
        MeasureIndexActivity idx = ziweiHome(false);
        // Palace 5 is locked for a non-VIP user: the lock panel shows and the analysis panel is
        // hidden.
        MeasureXXDetailActivity d = palace(this, idx, 5);
        assertEquals("感情状况", text(d, R.id.tv_title_title));
        assertEquals(View.VISIBLE, d.findViewById(R.id.lock_lly).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.fx_lly).getVisibility());
        // Pressing the lock panel's button shows the buy dialog, whose button leads to the VIP web
        // page.
        d.onDoneListener(null);
        Dialog buy = latestDialog();
        assertEquals("成为VIP", text(buy, R.id.tv_done));
        buy.findViewById(R.id.tv_done).performClick();
        assertEquals("VIP", text(await(WebviewActivity.class), R.id.tv_title_title));

        server.grantVip(MOBILE); // 宫位详情的锁由服务器 is_lock 决定
        MeasureXXDetailActivity open = palace(this, idx, 5);
        assertEquals(View.GONE, open.findViewById(R.id.lock_lly).getVisibility());
        // Once unlocked, the palace's content container has been filled.
        assertTrue(((LinearLayout) open.findViewById(R.id.zx_lly1)).getChildCount() > 0);
    }

    @Test
    public void chartShowsTwelvePalacesMovesFrameAndDoneGoesToTabOne() {
        MeasureActivity m = chart(false);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            names.add(palaceName(m, i));
        }
        // Order is not checked, only that all twelve palace names appear.
        assertTrue(names.containsAll(Arrays.asList("命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母")));
        // Birth time of the stub user.
        assertEquals("北京时间:1990-01-01 08:00", text(m, R.id.zw_zg_bj_time));

        ZGLineView line = m.findViewById(R.id.zg_line_view);
        assertEquals("命宫", palaceName(m, line.getmIndex()));
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) m.findViewById(R.id.jx_view).getLayoutParams();
        int left = frame.leftMargin, top = frame.topMargin;
        // The palace opposite the current one, e.g. index 0 gives 6.
        int other = (line.getmIndex() + 6) % 12;
        m.findViewById(R.id.sg_content_lly).findViewWithTag("sg" + other).performClick();
        assertEquals(other, line.getmIndex());
        // Clicking another palace moves the frame view's margins.
        assertTrue(frame.leftMargin != left || frame.topMargin != top);

        // Found before finishing the chart, since the chart's done relaunches it.
        MainActivity main = (MainActivity) host.activities.stream().filter(a -> a instanceof MainActivity).findFirst().get();
        m.onDoneListener(null);
        assertTrue(m.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity 是 singleTask: 系统把这个 Intent 交给已有的主界面的 onNewIntent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
        // The relaunch intent selects tab index 1.
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void vipFlowModesStepYearsAndPickDaYun() {
        MeasureActivity m = chart(true);
        mode(m, R.id.mp_ln);
        assertTrue(m.findViewById(R.id.mp_ln).isSelected());
        int year = Integer.parseInt(text(m, R.id.bottom_view_1));
        // Nominal age is year − 1989 + 1; the 1990-01-01 birth falls before that lunar new year,
        // so the lunar birth year is 1989. For 2025 this gives 37.
        assertEquals("虚岁:" + (year - 1989 + 1) + "岁", text(m, R.id.zw_zg_xs));
        m.onTimRightListener(null);
        settle();
        // Stepping right moves one year and adds one to the age.
        assertEquals(String.valueOf(year + 1), text(m, R.id.bottom_view_1));
        assertEquals("虚岁:" + (year - 1989 + 2) + "岁", text(m, R.id.zw_zg_xs));

        // 金四局: 大运从 4 岁起, 第三个大运 24 岁, 即 1989 + 24 年
        pick(m, R.id.bottom_view_2, "选择大运", "第三个大运 (24-33)");
        // The label keeps the trailing space of the picked item.
        assertEquals("第三个大运 ", text(m, R.id.bottom_view_2));
        // The third da yun starts in 1989 + 24 = 2013, so the age is 2013 − 1989 + 1 = 25.
        assertEquals("虚岁:25岁", text(m, R.id.zw_zg_xs));

        mode(m, R.id.mp_lr);
        pick(m, R.id.bottom_view_3, "选择流年", "2024");
        pick(m, R.id.bottom_view_2, "选择流月", "三月");
        pick(m, R.id.bottom_view_1, "选择流日", "初五");
        assertEquals("农历2024年三月初五", text(m, R.id.zw_zg_nl));
        // Lunar 2024, third month, fifth day converts to 2024-04-13.
        assertEquals("阳历2024-04-13", text(m, R.id.zw_zg_yl));
    }

    @Test
    public void flowModesAskNonVipToBecomeVip() {
        MeasureActivity m = chart(false);
        // Each flow tab shows the buy dialog for a non-VIP user and stays unselected.
        for (int id : new int[]{R.id.mp_ln, R.id.mp_ly, R.id.mp_lr}) {
            click(m, id);
            Dialog buy = latestDialog();
            assertTrue(buy.isShowing());
            assertEquals("VIP用户才可以使用本功能，是否成为VIP？", text(buy, R.id.tv_content));
            buy.dismiss();
            assertFalse(m.findViewById(id).isSelected());
        }
        assertTrue(m.findViewById(R.id.mp_xt).isSelected());
        // With only the natal mode selected, the bottom time bar stays hidden.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.bottom_view_time1).getVisibility());
        click(m, R.id.mp_ln);
        // The dialog's done button opens the VIP web page.
        latestDialog().findViewById(R.id.tv_done).performClick();
        assertEquals("VIP", text(await(WebviewActivity.class), R.id.tv_title_title));
    }

    @Test
    public void monthsStepAcrossLeapMonthToLastMonth() {
        MeasureActivity m = chart(true);
        mode(m, R.id.mp_ly);
        // Lunar 2025 has a leap sixth month, so walking covers 13 months.
        pick(m, R.id.bottom_view_2, "选择流年", "2025");
        assertEquals(Arrays.asList("正月", "二月", "三月", "四月", "五月", "六月", "闰六月", "七月", "八月", "九月", "十月", "冬月", "腊月"),
                walkMonths(m, true));
        // Stepping past the last month leaves the label and shows this toast.
        assertEquals("当前已经是最后月", latestToast());
        assertEquals(Arrays.asList("腊月", "冬月", "十月", "九月", "八月", "七月", "闰六月", "六月", "五月", "四月", "三月", "二月", "正月"),
                walkMonths(m, false));
        assertEquals("当前已经是起始月", latestToast());

        // Lunar 2024 has no leap month, giving 12 labels.
        pick(m, R.id.bottom_view_2, "选择流年", "2024"); // 无闰月的一年也走到腊月
        assertEquals(Arrays.asList("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"),
                walkMonths(m, true));
        assertEquals("当前已经是最后月", latestToast());
    }

    @Test
    public void switchingModeOrYearRebuildsMonthAndDayLists() {
        MeasureActivity m = chart(true);
        // 流日: 选了闰月之后换到没有闰月的一年, 月日回到正月初一
        mode(m, R.id.mp_lr);
        pick(m, R.id.bottom_view_3, "选择流年", "2025");
        pick(m, R.id.bottom_view_2, "选择流月", "闰六月");
        // Lunar 2024 has no leap sixth month, so the month and day reset to the first day of the
        // first month.
        pick(m, R.id.bottom_view_3, "选择流年", "2024");
        assertEquals(Arrays.asList("初一", "正月", "2024"),
                Arrays.asList(text(m, R.id.bottom_view_1), text(m, R.id.bottom_view_2), text(m, R.id.bottom_view_3)));
        assertEquals("农历2024年正月初一", text(m, R.id.zw_zg_nl));

        // 换模式回到今年: 月份表按今年的闰月重排, 不留 2025 年的闰六月
        mode(m, R.id.mp_ln);
        pick(m, R.id.bottom_view_1, "选择流年", "2025");
        mode(m, R.id.mp_ly);
        // The expected year and leap month come from the current date, so these checks follow the
        // day the test runs.
        int thisYear = Lunar.fromDate(new Date()).getYear();
        assertEquals(String.valueOf(thisYear), text(m, R.id.bottom_view_2));
        // The first walk goes back to the first month so that the second collects every month of
        // the year.
        walkMonths(m, false);
        List<String> months = walkMonths(m, true);
        int leap = LunarYear.fromYear(thisYear).getLeapMonth();
        // A year with no leap month (leap is 0) has 12 months; one with a leap month has 13.
        assertEquals(leap == 0 ? 12 : 13, months.size());
        assertEquals("腊月", months.get(months.size() - 1));
        assertEquals(leap == 0, months.stream().noneMatch(s -> s.startsWith("闰")));
    }
}
