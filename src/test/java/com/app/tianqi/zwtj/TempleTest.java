/*
 * Robolectric tests drive the temple halls reached from the practice tab: offering incense,
 * blessing, praying and returning vows, repenting, rankings and sharing. Each test opens a hall by
 * cattype through hall, and credits the stub server with Tianyu where a purchase is needed. It
 * then acts on the hall or on a child screen and hands the child's result back with returnTo. The
 * main looper clock is advanced with later for the hand animation and burn timers. Results are
 * checked on screen through dialog and toast texts, and on the server through the balance and
 * records read with me() and kept().
 */
package com.app.tianqi.zwtj;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BlessingActivity;
import com.app.tianqi.zwtj.ui.activities.temple.CliffordActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleIncenseActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleRankActivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;

import org.junit.Test;

import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 拜佛: 大殿, 供香花果, 祈福/还愿/忏悔, 加持, 排行, 分享 */
public class TempleTest extends TempleTestBase {

    /**
     * Opens the hall in practice row type 2 with the given cattype. It returns once the hall text
     * shows either the idle notice or a worshipper count, meaning the hall data has arrived.
     */
    private TempleActivity hall(String type) {
        MainActivity main = templeTab();
        TempleActivity t = tapEntry(main, 2, type, TempleActivity.class);
        until("大殿没有数据", () -> hallText(t).contains("香火待续") || hallText(t).contains("善信"));
        return t;
    }

    private String hallText(TempleActivity t) {
        // Joins every text on the window with | so tests can search the whole hall with contains.
        return String.join("|", Host.texts(t.getWindow().getDecorView()));
    }

    /** 在供品页点第 slot 件 (第一行), 确认购买 */
    private TempleIncenseActivity buy(TempleActivity t, int viewId, int slot) {
        click(t, viewId);
        TempleIncenseActivity shop = await(TempleIncenseActivity.class);
        ListView list = shop.findViewById(R.id.listview);
        until("供品列表为空", () -> list.getAdapter().getCount() > 0);
        // slot picks one of the three images on the first row, 0 to 2.
        int[] lines = {R.id.incense_image_line1, R.id.incense_image_line2, R.id.incense_image_line3};
        // getView with a null convertView builds a fresh row for position 0. Clicking its image
        // brings up the confirm dialog tapped next.
        list.getAdapter().getView(0, null, list).findViewById(lines[slot]).performClick();
        tapDialog(R.id.sure_lly);
        return shop;
    }

    @Test
    public void guestIsAskedToLogInAtEachEntry() {
        MainActivity main = templeTab(startApp());
        // Both a hall entry from row 2 and an entry from row 4 must stop a guest with the login
        // dialog.
        for (View e : new View[]{entry(main, 2, "1"), entry(main, 4, "6")}) {
            e.performClick();
            assertTrue(latestDialog() instanceof LoginDialog);
            latestDialog().dismiss();
        }
        // Neither tap opened a screen.
        assertNull(host.follow());
    }

    @Test
    public void hallTappedBeforeItLoadedOpensNothing() {
        MainActivity main = templeTab();
        // With the server stopped, the hall opens but never gets its data, so tapping pray must do
        // nothing.
        server.stop(); // 大殿的数据来不了
        TempleActivity t = tapEntry(main, 2, "1", TempleActivity.class);
        settle();
        click(t, R.id.qi_imageview);
        assertNull(host.follow());
    }

    @Test
    public void newUserIsSentToRechargeForPaidIncense() {
        TempleActivity t = hall("1");
        // The hall with cattype 1 shows its own idle notice naming the hall.
        assertTrue(hallText(t).contains("财神殿香火待续"));
        TempleIncenseActivity shop = buy(t, R.id.bai_imageview, 1);
        // With no Tianyu credited, the slot 1 offering is refused with a recharge dialog.
        until("没有充值对话框", () -> "去充值".equals(dialogText(R.id.sure)));
        assertTrue(dialogText(R.id.content).contains("天玉不足"));
        tapDialog(R.id.sure_lly);
        await(RechargeActivity.class);
        // The offering screen stays open behind the recharge screen, and nothing was stored.
        assertFalse(shop.isFinishing());
        assertEquals(0, kept("offerings").size());
    }

    @Test
    public void handPlaysOnEveryIncenseOffering() {
        TempleActivity t = hall("2");
        server.credit(MOBILE, 100);
        View hand = t.findViewById(R.id.hand_image);
        returnTo(t, buy(t, R.id.bai_imageview, 1));
        // The hand shows right after returning from the purchase and is hidden 3300 ms later.
        assertTrue(shown(hand));
        later(3300);
        assertFalse(shown(hand));
        until("大殿没有刷新", () -> hallText(t).contains("此刻有1位善信在祈福殿"));
        assertEquals(90, me().money);
        // Tapping again while the first incense still burns shows the simple_dialog_content notice
        // instead of opening the shop.
        click(t, R.id.bai_imageview); // 香还在燃
        assertEquals(t.getString(R.string.simple_dialog_content), dialogText(R.id.content));
        tapDialog(R.id.close);

        // 香燃尽后在同一界面再上一炷, 手的动画仍要播完
        Map<String, Object> first = kept("offerings").get(0);
        // Moving the stored end time into the past and broadcasting temple_refresh makes the hall
        // reload and show the incense as burnt out.
        first.put("end", System.currentTimeMillis() - 1);
        t.sendBroadcast(new Intent("temple_refresh"));
        until("香还在燃", () -> hallText(t).contains("香火待续"));
        returnTo(t, buy(t, R.id.bai_imageview, 0));
        // The hand must be showing 900 ms in and hidden by 900 + 2500 = 3400 ms, past the 3300 ms
        // used for the first offering.
        later(900);
        assertTrue("第二次上香时手的动画没有播放", shown(hand));
        later(2500);
        assertFalse(shown(hand));
        assertEquals(2, kept("offerings").size());
    }

    @Test
    public void blessingNeedsIncenseThenCostsFiftyTianyu() {
        TempleActivity t = hall("1");
        click(t, R.id.jiachi_imageview);
        // Blessing is refused before any incense has been offered.
        assertEquals("施主请先拜佛！", latestToast());

        server.credit(MOBILE, 60);
        returnTo(t, buy(t, R.id.bai_imageview, 0));
        later(3300);
        click(t, R.id.jiachi_imageview);
        BlessingActivity b = await(BlessingActivity.class);
        click(b, R.id.bless_yes_image_line);
        tapDialog(R.id.sure_lly);
        until("加持没有成功", () -> dialogText(R.id.content).startsWith("加持成功"));
        tapDialog(R.id.sure_lly);
        returnTo(t, b);
        // After 60 credited, the slot 0 offering and one blessing, the balance is 10, and exactly
        // one blessing record is stored.
        assertEquals(10, me().money);
        assertEquals(1, kept("aids").size());
        until("大殿没有刷新加持次数", () -> hallText(t).contains("此刻有1位善信"));
    }

    @Test
    public void prayThenReturnVow() {
        TempleActivity t = hall("2");
        click(t, R.id.qi_imageview);
        CliffordActivity c = await(CliffordActivity.class);
        // An empty submit is rejected with a toast.
        click(c, R.id.cliffor_btn_line);
        assertEquals("内容不能为空！", latestToast());
        type(c, R.id.cliffor_content_edit, "愿家人平安");
        click(c, R.id.cliffor_btn_line);
        until("祈福没有成功", () -> dialogText(R.id.content).startsWith("祈福求愿成功"));
        tapDialog(R.id.sure_lly);
        returnTo(t, c);
        assertEquals("愿家人平安", kept("prayers").get(0).get("desc"));

        // 有愿未还: 再点成了还愿, 花 20 天玉
        settle();
        click(t, R.id.qi_imageview);
        CliffordActivity back = await(CliffordActivity.class);
        // The second visit shows the stored vow text so it can be returned.
        assertEquals("愿家人平安", text(back, R.id.cliffor_content_edit));
        click(back, R.id.cliffor_btn_line);
        tapDialog(R.id.sure_lly);
        // Without credit the return is refused with the recharge dialog. Closing it keeps this
        // screen, so the same button can be pressed again once 20 is credited.
        until("没有充值对话框", () -> "去充值".equals(dialogText(R.id.sure)));
        tapDialog(R.id.close);
        server.credit(MOBILE, 20);
        click(back, R.id.cliffor_btn_line);
        tapDialog(R.id.sure_lly);
        until("还愿没有成功", () -> dialogText(R.id.content).startsWith("还愿成功"));
        assertEquals(true, kept("prayers").get(0).get("redeemed"));
        // The 20 credited is spent exactly, bringing the balance to 0.
        assertEquals(0, me().money);
    }

    @Test
    public void repentInWenchangHall() {
        TempleActivity t = hall("5");
        // Hall 5 has no pray button, and repentance goes through chan_imageview instead.
        assertFalse(shown(t.findViewById(R.id.qi_imageview)));
        click(t, R.id.chan_imageview);
        CliffordActivity c = await(CliffordActivity.class);
        type(c, R.id.cliffor_content_edit, "往昔所造诸恶业");
        click(c, R.id.cliffor_btn_line);
        until("忏悔没有成功", () -> dialogText(R.id.content).startsWith("忏悔成功"));
        tapDialog(R.id.sure_lly);
        returnTo(t, c);
        settle();
        // Tapping again after repenting opens the saved repentance, titled 我的忏悔 and holding the
        // same text.
        click(t, R.id.chan_imageview);
        CliffordActivity mine = await(CliffordActivity.class);
        assertEquals("我的忏悔", text(mine, R.id.clifford_title));
        assertEquals("往昔所造诸恶业", text(mine, R.id.cliffor_content_edit));
    }

    @Test
    public void rankIsEmptyUntilIncenseThenBlessesHeadIncense() {
        TempleActivity t = hall("3");
        click(t, R.id.bang_imageview);
        TempleRankActivity empty = await(TempleRankActivity.class);
        // With no incense offered, the rank page shows its empty view and hides the list.
        until("空排行没有显示空白提示", () -> shown(empty.findViewById(R.id.empty_view)));
        assertFalse(shown(empty.findViewById(R.id.rank_listView)));

        server.credit(MOBILE, 10);
        returnTo(t, buy(t, R.id.bai_imageview, 0));
        later(3300);
        click(t, R.id.bang_imageview);
        TempleRankActivity r = await(TempleRankActivity.class);
        ListView list = r.findViewById(R.id.rank_listView);
        // After one offering the list holds exactly one row, the user's, ranked first today.
        until("排行为空", () -> list.getAdapter().getCount() == 1);
        assertFalse(shown(r.findViewById(R.id.empty_view)));
        assertEquals("今日排名第1名", text(r, R.id.my_rank));
        View bless = r.findViewById(R.id.first_good_luck);
        assertTrue(bless.isEnabled());
        bless.performClick();
        // The head-incense button turns disabled once the blessing goes through.
        until("头香没有被祝福", () -> !bless.isEnabled());
    }

    @Test
    public void topThreeLastMonthClaimsReward() {
        TempleActivity t = hall("4");
        // 上个月在月老殿上过香 (排行第一)
        long past = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        // The record is shaped like a stored offering in hall 4: dated the 15th of last month and
        // burning for one hour. It is the only one, so the user ranks first for last month.
        Map<String, Object> old = new HashMap<>();
        old.put("cattype", "4");
        old.put("kind", "1");
        old.put("start", past);
        old.put("end", past + 3600_000L);
        old.put("date", YearMonth.now().minusMonths(1) + "-15");
        kept("offerings").add(old);
        click(t, R.id.bang_imageview);
        TempleRankActivity r = await(TempleRankActivity.class);
        View receive = r.findViewById(R.id.receive_text);
        until("没有领取按钮", () -> shown(receive));
        assertEquals("上月排名第1名", text(r, R.id.my_rank));
        receive.performClick();
        // Claiming shows a toast, hides the button and sets practice in the user's info to 50.
        until("没有领取", () -> "领取成功".equals(latestToast()));
        until("领取按钮还在", () -> !shown(receive));
        assertEquals(50, ((Number) me().info.get("practice")).intValue());
    }

    @Test
    public void shareHallReportsBack() {
        TempleActivity t = hall("1");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // A package with WeChat's package name is installed on the shadow package manager before
        // sharing starts.
        shadowOf(t.getPackageManager()).installPackage(wx);
        ViewGroup scene = t.findViewById(R.id.temple_rela1);
        // The share button has no id, so it is found among the scene's children by the drawable it
        // was created from, temple_share.
        for (int i = 0; i < scene.getChildCount(); i++) {
            View v = scene.getChildAt(i);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                    && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.temple_share) {
                v.performClick();
            }
        }
        ((ViewGroup) dialog(R.id.content_view).findViewById(R.id.content_view)).getChildAt(0).performClick();
        until("分享没有回报", () -> kept("shares").size() == 1);
        // One share is recorded, with type 1, the same value as this hall's cattype.
        assertEquals("1", kept("shares").get(0).get("type"));
    }
}
