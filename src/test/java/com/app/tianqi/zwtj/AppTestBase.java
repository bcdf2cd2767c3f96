/*
 * Shared base for screen-flow tests. Before each test it starts a new StubServer and Host, and
 * afterwards it stops the server and resets a static config flag. The navigation helpers poll
 * through Host.idleUntil and call host.follow() to pick up the activity the app has opened. That
 * lets a test step from screen to screen without starting activities itself. startLoggedIn and
 * tapMe build on startApp, click and settle.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * 测试的共同部分: 每个测试起一个新的替身服务器, 由启动入口进入应用, 像手机一样跟随界面跳转.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Host host;

    @Before
    public void startServer() throws Exception {
        // When stub.port is set, the server root is pointed at that local port and the URL table
        // is rebuilt with iniConfig, both before the server starts.
        String port = System.getProperty("stub.port");
        if (port != null) { // 并行运行时各用一个端口
            Config.App.ServerRoot = "http://127.0.0.1:" + port + "/";
            Config.Url.iniConfig();
        }
        server = StubServer.start();
        host = new Host();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resets the static flag so the next test does not inherit this test's value.
        Config.App.Config = false;
    }

    /** 从启动入口进入主界面 */
    protected MainActivity startApp() {
        host.launch();
        MainActivity main = await(MainActivity.class);
        return main;
    }

    /** 空转直到应用打开了 cls 界面, 返回它 */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T await(Class<T> cls) {
        // A one-slot array, because the lambda cannot assign a local; the first activity seen that
        // is an instance of cls is kept.
        Activity[] found = new Activity[1];
        boolean ok = Host.idleUntil(() -> {
            Activity a = host.follow();
            if (cls.isInstance(a)) {
                found[0] = a;
            }
            return found[0] != null;
        }, 15000);
        assertTrue("没有打开 " + cls.getSimpleName(), ok);
        return (T) found[0];
    }

    /** 空转直到条件成立 */
    protected void until(String what, java.util.function.BooleanSupplier done) {
        assertTrue(what, Host.idleUntil(done, 15000));
    }

    /** 让排队的回复与消息都处理完 */
    protected void settle() {
        // The condition is never true, so this idles for the full 600 limit and ignores the
        // result.
        Host.idleUntil(() -> false, 600);
    }

    /** 点击一个视图: 有 onClick 绑定的走 performClick */
    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the resource entry name instead of a NullPointerException when the id is not
        // in the layout.
        assertTrue("找不到视图 " + a.getResources().getResourceEntryName(id), v != null);
        v.performClick();
        settle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 在替身服务器上注册一个账号 (测试自己的准备), 然后经登录界面登录, 回到主界面 */
    protected MainActivity startLoggedIn(String mobile, String password) {
        MainActivity main = startApp();
        // The account is registered directly on the server after startup, so only the login itself
        // goes through the app.
        server.register(mobile, password);
        LoginAvtivity login = (LoginAvtivity) host.open(new android.content.Intent(main, LoginAvtivity.class));
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pw1, password);
        click(login, R.id.tv_done);
        // Login is done once its activity finishes; host.follow() then moves back, and the same
        // main instance is returned.
        until("没有登录", () -> login.isFinishing());
        host.follow();
        return main;
    }

    /** 点"我的"标签页上的头像或一行 */
    protected void tapMe(MainActivity main, int id) {
        // Selects tab 4 first so that fragment_me has a view to search.
        main.setFragment(4);
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView().findViewById(id).performClick();
        settle();
    }
}
