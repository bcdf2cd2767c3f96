/*
 * Exercises the temple screens' merit box through the inherited temple-test helpers: donating to a
 * grid cell until it is full, keeping two date pickers apart, and claiming a level reward once.
 * Each test opens its screen from the temple tab, waits for data to fill the view, and drives
 * clicks and dialogs by view id. It then checks the visible text together with what the server
 * side recorded through kept() and me().
 */
package com.app.tianqi.zwtj;

import android.widget.GridView;
import android.widget.ListView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.temple.DonateActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampUpActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LevelRewardActivity;
import com.app.tianqi.zwtj.ui.activities.temple.MeritBoxActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 功德箱与捐献, 等级奖励 */
public class MeritTest extends TempleTestBase {

    /**
     * Clicks grid cell `item`, passing the same number as position and id, and returns the donate
     * screen it opens. Callers wait for the grid's three cells first, because the grid fills only
     * after the merit box screen opens.
     */
    private DonateActivity donate(MeritBoxActivity box, int item) {
        GridView grid = box.findViewById(R.id.merit_gridview);
        grid.performItemClick(null, item, item);
        return await(DonateActivity.class);
    }

    @Test
    public void donateUntilTheItemIsFull() {
        MeritBoxActivity box = tapEntry(templeTab(), 4, "12", MeritBoxActivity.class);
        GridView grid = box.findViewById(R.id.merit_gridview);
        // Without this wait, the click on position 1 below could land on an adapter that has no
        // cells yet.
        until("功德箱为空", () -> grid.getAdapter().getCount() == 3);
        DonateActivity d = donate(box, 1);
        assertEquals("共1根顶梁柱,已捐献0根", text(d, R.id.all_num_text));
        type(d, R.id.name_edit, "王五");
        click(d, R.id.birth_edit);
        DateActivity date = await(DateActivity.class);
        // Accepts the picker's current date as it stands; no wheel is touched.
        date.onDoneListener(null);
        back(d, date);
        click(d, R.id.donate_image);
        // The user has no tianyu yet, so confirming this 100 tianyu purchase must lead to the
        // recharge prompt rather than a success.
        assertEquals("您确定花费100天玉完成购买吗？\n", dialogText(R.id.content));
        tapDialog(R.id.sure_lly);
        until("没有充值对话框", () -> "去充值".equals(dialogText(R.id.sure)));
        tapDialog(R.id.close);

        // Credits exactly the price, so after the paid donation the balance is 100 - 100 = 0, as
        // asserted below.
        server.credit(MOBILE, 100);
        click(d, R.id.donate_image);
        tapDialog(R.id.sure_lly);
        until("没有捐献成功", () -> dialogText(R.id.title).equals("缘主捐献成功，是否回向？"));
        tapDialog(R.id.sure);
        // Answering the dedication question closes the donate screen.
        assertTrue(d.isFinishing());
        // The server's first donation record keeps the name typed into the form.
        assertEquals("王五", kept("donations").get(0).get("name"));
        assertEquals(0, me().money);

        // 捐满了: 广播让功德箱刷新, 再点只说"已经够了"
        back(box, d);
        // The cell held a single pillar ("共1根"), so one donation fills it, and clicking it again
        // must only warn.
        grid.performItemClick(null, 1, 1);
        assertTrue(dialogText(R.id.content).contains("顶梁柱已经够了"));
    }

    @Test
    public void birthdayPickerLeftWithBackIsNotAnsweredByAnotherScreensPicker() {
        MainActivity main = templeTab();
        MeritBoxActivity box = tapEntry(main, 4, "12", MeritBoxActivity.class);
        GridView grid = box.findViewById(R.id.merit_gridview);
        until("功德箱为空", () -> grid.getAdapter().getCount() == 3);
        DonateActivity d = donate(box, 1);
        // Keeps the birth field's text so it can be compared after another screen's picker
        // answers.
        String before = text(d, R.id.birth_edit);
        click(d, R.id.birth_edit);
        DateActivity left = await(DateActivity.class);
        // Leaves the picker without choosing a date.
        left.onBackPressed();
        back(d, left);

        // Opens the lamp screen from a different temple entry; its "light" action and first item
        // lead to a second date picker.
        tapEntry(main, 4, "6", LampActivity.class).onLightListener(null);
        await(LampUpActivity.class).onClickItem1(null);
        // This picker's answer must reach only the lamp screen; the donate screen's birth field
        // must keep its earlier text.
        await(DateActivity.class).onDoneListener(null);
        assertEquals(before, text(d, R.id.birth_edit));
    }

    @Test
    public void levelRewardIsClaimedOnce() {
        MainActivity main = templeTab();
        // Set before the reward screen opens, so the list is built for a practice value of 120.
        me().info.put("practice", 120);
        // Builds the temple list's first row view and clicks its practice reward entry.
        templeList(main).getAdapter().getView(0, null, templeList(main)).findViewById(R.id.pratice_reward_line).performClick();
        LevelRewardActivity r = await(LevelRewardActivity.class);
        ListView list = r.findViewById(R.id.reward_listview);
        until("等级奖励为空", () -> list.getAdapter().getCount() > 1);
        // Row 1 is a level that 120 practice has not reached, so its claim button must be
        // disabled.
        assertFalse("未达到的等级也能领", list.getAdapter().getView(1, null, list).findViewById(R.id.get_reward).isEnabled());
        list.getAdapter().getView(0, null, list).findViewById(R.id.get_reward).performClick();
        until("没有领取", () -> "领取成功".equals(latestToast()));
        // After the claim, row 0 is rebuilt from the adapter and must show the claimed mark
        // instead of offering the claim again.
        until("领过的还能领", () -> shown(list.getAdapter().getView(0, null, list).findViewById(R.id.bean_get)));
        assertEquals(10, me().yuanfen);
    }
}
