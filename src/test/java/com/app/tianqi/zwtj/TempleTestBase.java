/*
 * Shared helpers for the temple tests. A logged-in user with MOBILE reaches the practice tab, and
 * entries are found and tapped by row type and cattype. Child screens hand back their results the
 * way the system would. Dialogs, texts, stored records and the main looper clock are read or
 * advanced. Tests call templeTab or tapEntry first, then returnTo or back after each child screen
 * closes, and use me() and kept() for the server side.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.models.DraGonEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 寺院标签页各测试的共同部分: 登录后从修行页的入口进入, 子界面带结果返回 */
abstract class TempleTestBase extends AppTestBase {

    /**
     * The helpers that read the server store look up this user, and templeTab logs in with it.
     */
    static final String MOBILE = "13800000010";

    /**
     * Runs before each test, so every sound source gets the long duration.
     */
    @Before
    public void sounds() {
        // 宿主: 每段音源都当作一小时的音频, MediaPlayer.create 才不返回 null
        // (测试中放不完, 以免循环播放的背景音乐在模拟时钟下反复结束)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** 登录, 打开寺院标签页, 等修行页列表填好 */
    protected MainActivity templeTab() {
        return templeTab(startLoggedIn(MOBILE, "123456"));
    }

    protected MainActivity templeTab(MainActivity main) {
        main.setFragment(2);
        ListView list = templeList(main);
        // A count above the header count plus 3 means at least four real rows have loaded.
        until("修行页为空", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 3);
        return main;
    }

    protected ListView templeList(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_dragon);
        return (ListView) f.getView().findViewById(R.id.practice_listview);
    }

    /** 修行页上 type 行 (2 殿, 4 其他功德) 中 cattype 的那一项 */
    protected View entry(MainActivity main, int type, String cattype) {
        ListView list = templeList(main);
        // The list wraps its adapter with header views. Unwrapping keeps indices on data rows, so
        // getItem yields DraGonEntry objects.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            DraGonEntry e = (DraGonEntry) a.getItem(i);
            if (e.getType() == type && cattype.equals(e.getCattype())) {
                // A fresh row view is built from the adapter, and tapEntry fires that row's click
                // handler.
                return a.getView(i, null, list);
            }
        }
        fail("修行页没有入口 " + cattype);
        // Unreached, since fail throws.
        return null;
    }

    /** 点入口, 返回打开的界面 */
    protected <T extends Activity> T tapEntry(MainActivity main, int type, String cattype, Class<T> cls) {
        entry(main, type, cattype).performClick();
        return await(cls);
    }

    /** 子界面关闭后, 像系统一样把结果交给打开它的界面并让它回到前台 */
    protected void returnTo(Activity parent, Activity child) {
        until(child.getClass().getSimpleName() + " 没有关闭", child::isFinishing);
        // The child's own intent, result code and result intent are handed to the parent in place
        // of the system delivering the result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        back(parent, child);
    }

    /** 子界面关闭后, 打开它的界面回到前台 */
    protected void back(Activity parent, Activity child) {
        until(child.getClass().getSimpleName() + " 没有关闭", child::isFinishing);
        // Makes the parent run onResume as it would on coming back to the front, then lets the
        // resulting work finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
        settle();
    }

    /** 点对话框里的视图 */
    protected void tapDialog(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /** 最近打开且还显示着, 含有 id 视图的对话框 */
    protected Dialog dialog(int id) {
        // Scanning from the end makes the newest showing dialog win when several contain the id.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) {
                return all.get(i);
            }
        }
        fail("没有对话框");
        return null;
    }

    protected String dialogText(int id) {
        return text(dialog(id).findViewById(id));
    }

    /** 点显示着的对话框里的 id */
    protected void tapDialog(int id) {
        tapDialog(dialog(id), id);
    }

    protected String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    protected boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    protected Store.User me() {
        return server.store.userByMobile(MOBILE);
    }

    protected List<Map<String, Object>> kept(String kind) {
        // Tests also add to and edit the records returned here, for example when seeding an old
        // offering or ageing one.
        return server.store.list(me(), kind);
    }

    /** 主线程时钟前进 ms (延时消息与动画) */
    protected void later(long ms) {
        // Advances the main looper's clock so that delayed messages and animations due within ms
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }
}
