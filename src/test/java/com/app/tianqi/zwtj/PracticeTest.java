/*
 * Tests the temple tab's daily practice list and its practice ranking. Tests log in as this
 * class's own user and open the two header entries through openFromTempleTab. Server state is
 * seeded directly: doneToday stores today's date per task id, and practice values go into the
 * user's info map. Rows are found by the tag on their ls1 view, and each list is reopened after a
 * change so its progress and buttons are read again.
 */
package com.app.tianqi.zwtj;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.me.TodayTaskActivity;
import com.app.tianqi.zwtj.ui.activities.me.XXRankActivity;
import com.app.tianqi.zwtj.ui.activities.temple.CliffordActivity;
import com.app.tianqi.zwtj.ui.activities.temple.TempleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import host.Host;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 每日修行与修行值榜单 (寺院页头部的两个入口) */
public class PracticeTest extends AppTestBase {

    private static final String MOBILE = "13800000021";

    /** 寺院页头部的一个入口 */
    private void openFromTempleTab(MainActivity main, int id) {
        // Switches to tab 2, whose fragment sits in the fragment_dragon container; the assert
        // makes a missing entry fail clearly instead of with a null click.
        main.setFragment(2);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_dragon);
        View entry = f.getView().findViewById(id);
        assertTrue(entry != null);
        entry.performClick();
    }

    /**
     * Waits for exactly `count` rows, since the list fills after the screen opens.
     */
    private TodayTaskActivity openTasks(MainActivity main, int count) {
        openFromTempleTab(main, R.id.pratice_day_line);
        TodayTaskActivity a = await(TodayTaskActivity.class);
        ListView list = a.findViewById(R.id.listview);
        until("修行列表为空", () -> list.getCount() == count);
        return a;
    }

    private String progress(TodayTaskActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title_press)).getText().toString();
    }

    /** 某一行 (按 tid) */
    private View row(TodayTaskActivity a, String tid) {
        ListView list = a.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (tid.equals(v.findViewById(R.id.ls1).getTag())) {
                return v;
            }
        }
        throw new AssertionError("没有任务 " + tid);
    }

    private Store.User me() {
        return server.store.userByMobile(MOBILE);
    }

    /**
     * A missing or non-numeric value counts as 0; an Integer 120 gives 120.
     */
    private int practice(Store.User u) {
        Object v = u.info.get("practice");
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** 测试的准备: 让替身服务器记下今天做过这些修行 */
    @SuppressWarnings("unchecked")
    private void doneToday(String... tids) {
        // Creates the task map on first use; each id is marked with today's ISO date, so it counts
        // only for today.
        Map<String, String> m = (Map<String, String>) me().info.computeIfAbsent("temple_tasks", k -> new HashMap<String, String>());
        for (String tid : tids) {
            m.put(tid, LocalDate.now().toString());
        }
    }

    @Test
    public void task9OpensPrayerHallAndPrayingMarksItDone() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        TodayTaskActivity tasks = openTasks(main, 7);
        assertEquals("今天完成修行：0/7", progress(tasks));
        // With no task done, the reward button starts disabled.
        assertFalse(tasks.findViewById(R.id.tv_done).isEnabled());

        // 殿内有背景音乐: 宿主给每个声音一份媒体信息
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        row(tasks, "9").findViewById(R.id.ls1).performClick();
        TempleActivity temple = await(TempleActivity.class);
        assertEquals("祈福殿", ((TextView) temple.findViewById(R.id.tv_title_title)).getText().toString());
        // The hall counts as loaded once any visible text mentions incense or believers.
        until("殿内没有数据", () -> Host.texts(temple.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("香火") || t.contains("善信")));

        temple.findViewById(R.id.qi_imageview).performClick();
        CliffordActivity pray = await(CliffordActivity.class);
        type(pray, R.id.cliffor_content_edit, "愿家人平安");
        click(pray, R.id.cliffor_btn_line);
        // Waits for the prayer to reach the server before reopening the list, so the new progress
        // reflects it.
        until("服务器没有记下祈福", () -> !server.store.list(me(), "prayers").isEmpty());

        TodayTaskActivity again = openTasks(main, 7);
        until("祈福没有算作今日修行", () -> progress(again).equals("今天完成修行：1/7"));
        assertEquals("完成", ((TextView) row(again, "9").findViewById(R.id.tv_done2)).getText().toString());
    }

    @Test
    public void rewardOnlyWhenAllTasksAreDone() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        // Marks six of the seven tasks, leaving task 9, so progress reads 6/7 and no reward is
        // allowed.
        doneToday("1", "2", "3", "4", "5", "7");
        TodayTaskActivity tasks = openTasks(main, 7);
        until("进度不对", () -> progress(tasks).equals("今天完成修行：6/7"));
        assertFalse(tasks.findViewById(R.id.tv_done).isEnabled());

        // Task 9 completes all seven, so the freshly opened list enables the reward.
        doneToday("9");
        TodayTaskActivity all = openTasks(main, 7);
        until("全部完成后不能领取", () -> all.findViewById(R.id.tv_done).isEnabled());
        int before = practice(me());
        click(all, R.id.tv_done);
        until("没有领取", () -> "领取成功".equals(latestToast()));
        // Claiming adds 20 practice to the user's stored value.
        assertEquals(before + 20, practice(me()));
        assertFalse(all.findViewById(R.id.tv_done).isEnabled());

        // 领过之后再进来, 按钮仍不可点
        TodayTaskActivity later = openTasks(main, 7);
        // Reopening still shows 7/7 but keeps the button disabled, so the reward cannot be claimed
        // twice in a day.
        until("进度不对", () -> progress(later).equals("今天完成修行：7/7"));
        assertFalse(later.findViewById(R.id.tv_done).isEnabled());
    }

    @Test
    public void rankListShowsLeadersAndMyRankWithStarTitle() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        // A second user with 800 practice ranks above this user's 120, giving two rows and rank 2.
        server.register("13800000022", "123456");
        server.store.userByMobile("13800000022").info.put("practice", 800);
        me().info.put("practice", 120);

        openFromTempleTab(main, R.id.pratice_list_line);
        XXRankActivity rank = await(XXRankActivity.class);
        ListView list = rank.findViewById(R.id.listview);
        until("榜单为空", () -> list.getCount() == 2);
        assertEquals("我的排名：2", ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("120", ((TextView) rank.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("虔诚信众", ((TextView) rank.findViewById(R.id.tv_content)).getText().toString());
        // 120 修行值是第二级称号, 显示第二颗星的字样
        ImageView star = rank.findViewById(R.id.star1);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(Config.Common.StarTxtIds[1], shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
