/*
 * Covers paid voice answers on a master's detail screen and the user's own question list. A clip
 * is bought with tianyu credited on the stub server and then played, which raises its listen count
 * and stores a listened record. Too few tianyu refuses the purchase, and ListenActivity's tabs
 * list questions whose free clip plays. audio, player and playing let the tests see whether the
 * app started a MediaPlayer.
 */
package com.app.tianqi.zwtj;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.activities.me.ListenActivity;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 偷偷听: 用天玉买语音, 播放并计数; 我的问答 (ListenActivity) 三个标签与播放 */
public class ListenTest extends AppTestBase {

    static final String MOBILE = "13800000212";

    /**
     * Set by the create listener in audio(), so it holds the player the app created most recently,
     * or null if none was created.
     */
    private MediaPlayer player;

    /** 语音地址在 res/ 下 (服务器给的是图片), 让播放器把它当作一段一分钟的语音; 记下应用建的播放器 */
    private void audio(String path) {
        // Registers a duration of 60000 ms and a preparation delay of 0 for exactly that URL so
        // the app's player can prepare and play it; this must run before the click that plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.App.HttpResourceRoot + path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
    }

    private boolean playing() {
        return player != null && player.isPlaying();
    }

    private Store.User user() {
        return server.store.userByMobile(MOBILE);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 偷偷听一秒内的连点不算 (按真实时间) */
    private static void later() throws InterruptedException {
        // Waits 1100 ms, just over the one-second guard, before the next tap on the same clip.
        Thread.sleep(1100);
    }

    @Test
    public void buyClipWithTianyuThenPlayIt() throws InterruptedException {
        GodDetailActivity god = MasterTest.openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        // 5 is credited and the clip costs 3, leaving the 2 checked after buying.
        server.credit(MOBILE, 5);
        MasterTest.tab(this, god, 1);
        until("偷偷听为空", () -> MasterTest.rows(god) == 2 && MasterTest.row(this, god, 1).findViewById(R.id.voice_rly) != null);
        View row = MasterTest.row(this, god, 1);
        assertEquals("3天玉偷听", text(row, R.id.tv_name));
        assertEquals("215人偷听", text(row, R.id.tv_content));

        row.findViewById(R.id.voice_rly).performClick();
        assertEquals("是否花费3天玉购买", MasterTest.text(latestDialog()));
        MasterTest.confirm(this, latestDialog());
        // An empty price label marks the clip as bought.
        until("没有买成语音", () -> text(MasterTest.row(this, god, 1), R.id.tv_name).isEmpty());
        assertEquals(2, user().money);

        audio("voice/2.mp3");
        later();
        // The same tap now plays instead of buying, so the count goes from 215 to 216.
        MasterTest.row(this, god, 1).findViewById(R.id.voice_rly).performClick();
        until("偷听次数没有更新", () -> "216人偷听".equals(text(MasterTest.row(this, god, 1), R.id.tv_content)));
        assertEquals("2", server.store.list(user(), "listened").get(0).get("id"));
        assertTrue("没有在播放", playing());
    }

    @Test
    public void clipWithTooFewTianyuIsRefused() {
        GodDetailActivity god = MasterTest.openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        MasterTest.tab(this, god, 1);
        until("偷偷听为空", () -> MasterTest.rows(god) == 2 && MasterTest.row(this, god, 1).findViewById(R.id.voice_rly) != null);
        MasterTest.row(this, god, 1).findViewById(R.id.voice_rly).performClick();
        // No credit is added in this test, so the purchase is refused and no voice is stored.
        MasterTest.confirm(this, latestDialog());
        until("没有天玉不足", () -> MasterTest.says(this, "天玉不足"));
        assertTrue(server.store.list(user(), "voices").isEmpty());
    }

    @Test
    public void questionsListHasThreeTabsAndPlaysAnswers() {
        tapMe(startLoggedIn(MOBILE, "123456"), R.id.tv_ask_listen);
        ListenActivity listen = await(ListenActivity.class);
        ListView list = listen.findViewById(R.id.listview);
        // The first tab shows its empty view, which the test takes as the first load having
        // finished.
        until("我的提问没有加载", () -> listen.findViewById(R.id.ll_noting).getVisibility() == View.VISIBLE);

        CustomTablayout tabs = listen.findViewById(R.id.ct1);
        tabs.getTabAt(2).select();
        until("热门问答为空", () -> MasterTest.rows(list) == 6);
        assertEquals("和男朋友总是吵架，还能走下去吗？", text(MasterTest.child(list, 0), R.id.tv_title));
        // The second row plays without a purchase dialog, and tapping it must record a listen on
        // the server.
        View free = MasterTest.child(list, 1);
        assertEquals("今年想换工作，时机合适吗？", text(free, R.id.tv_title));
        audio("voice/1.mp3");
        free.findViewById(R.id.voice_rly).performClick();
        until("没有记下偷听", () -> !server.store.list(user(), "listened").isEmpty());
        assertTrue("没有在播放", playing());

        // Tab 1 then lists the clip just heard, with its raised count.
        tabs.getTabAt(1).select();
        until("我的偷听没有这段语音", () -> MasterTest.rows(list) == 1 && "327人偷听".equals(text(MasterTest.child(list, 0), R.id.tv_content)));
    }
}
