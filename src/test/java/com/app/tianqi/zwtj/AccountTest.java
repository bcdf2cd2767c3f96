/*
 * Robolectric tests that drive the account screens end to end against a stub server. They cover
 * registration with an SMS code, filling in the profile, and login with its stored session and
 * remembered password. They also cover the push heartbeat, being signed out by another client,
 * resetting and changing the password, editing name, avatar, sex and birthday in settings, and the
 * login prompts. Each test starts the app and sets up the account either in server.store or
 * through the screens. It then acts on views or calls handler methods directly, and checks both
 * the stub store and the app's two preference wrappers. Results that arrive later are waited for
 * with until and await.
 */
package com.app.tianqi.zwtj;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.tianqi.zwtj.Storage.sharedprefer.AppSharedper;
import com.app.tianqi.zwtj.Storage.sharedprefer.UserSharedper;
import com.app.tianqi.zwtj.components.im.listener.MyConnectionStatusListener;
import com.app.tianqi.zwtj.components.photopicker.PhotoPicker;
import com.app.tianqi.zwtj.customs.services.PushService;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.ClipPhotoActivity;
import com.app.tianqi.zwtj.ui.activities.login.ForgetPwAvtivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.login.ModifyPwAvtivity;
import com.app.tianqi.zwtj.ui.activities.login.PersMsgActivity;
import com.app.tianqi.zwtj.ui.activities.login.RegAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.measure.EightDateActivity;
import com.app.tianqi.zwtj.ui.activities.me.SetingsActivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;
import com.app.tianqi.zwtj.utils.MD5Util;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号: 注册, 完善资料, 登录, 找回与修改密码, 设置页的资料修改, 登录门槛与登录失效 */
public class AccountTest extends AppTestBase {

    /**
     * Every test uses this one number, and account() looks it up in the stub store.
     */
    private static final String PHONE = "13912345678";

    /**
     * A new wrapper is built on each call, so each check reads whatever the app has stored by
     * then.
     */
    private UserSharedper user() {
        return new UserSharedper(RuntimeEnvironment.getApplication());
    }

    private AppSharedper app() {
        return new AppSharedper(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null while the number is unregistered, which the wrong-code test checks.
     */
    private Store.User account() {
        return server.store.userByMobile(PHONE);
    }

    /** "我的" 标签的头像: 登录了进设置, 否则弹登录框 */
    private void tapMeHeader(MainActivity main) {
        tapMe(main, R.id.iv_header);
    }

    /** 未登录: 我的 → 登录框 → 去登录 */
    private LoginAvtivity openLogin(MainActivity main) {
        tapMeHeader(main);
        Dialog d = latestDialog();
        // The prompt must be showing; otherwise the app did not treat the user as logged out.
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_done).performClick();
        return await(LoginAvtivity.class);
    }

    private void login(LoginAvtivity login, String phone, String pw) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pw1, pw);
        click(login, R.id.tv_done);
    }

    /** 登录好的账号 (资料已填), vip 时服务器先给它开通 VIP */
    private MainActivity loggedIn(boolean vip) {
        MainActivity main = startApp();
        server.register(PHONE, "abc123");
        if (vip) {
            server.grantVip(PHONE);
        }
        LoginAvtivity login = openLogin(main);
        login(login, PHONE, "abc123");
        // The login page finishing is the sign of success; a failed login leaves it open.
        until("没有登录", login::isFinishing);
        return main;
    }

    private SetingsActivity openSettings(MainActivity main) {
        tapMeHeader(main);
        return await(SetingsActivity.class);
    }

    /** 日期页: 选农历或阳历, 年月 (下标) 日 时 后确定 */
    private void pickDate(boolean lunar, int year, int monthIndex, int day, int hour) {
        DateActivity date = await(DateActivity.class);
        ((NumberPicker) date.findViewById(R.id.np_year)).setValue(year);
        if (lunar) {
            date.onNongliListener(null);
        } else {
            date.onYangliListener(null);
        }
        ((NumberPicker) date.findViewById(R.id.np_month)).setValue(monthIndex);
        ((NumberPicker) date.findViewById(R.id.np_day)).setValue(day - 1);
        ((NumberPicker) date.findViewById(R.id.np_hour)).setValue(hour);
        // The month value is an index into the displayed month list, so after a leap month each
        // later month sits one place higher; the day picker counts from zero, so day 15 was set as
        // 14.
        click(date, R.id.tv_done);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensProfile() {
        LoginAvtivity login = openLogin(startApp());
        login.onRegListener(null);
        RegAvtivity reg = await(RegAvtivity.class);
        type(reg, R.id.et_phone, PHONE);
        click(reg, R.id.tv_send);
        TextView send = reg.findViewById(R.id.tv_send);
        // After sending, the button disables itself and shows a countdown in seconds; the code is
        // then read back from the stub server.
        until("没有倒计时", () -> !send.isEnabled() && send.getText().toString().contains("秒"));
        type(reg, R.id.et_code, server.smsCode(PHONE));
        type(reg, R.id.et_pw1, "abc123");
        type(reg, R.id.et_pw2, "abc123");
        reg.onDoneListener(null);
        await(PersMsgActivity.class);
        // A new account goes on to the profile page, and registration closes.
        assertTrue(reg.isFinishing());
        // The server holds the MD5 of the password as MD5Util computes it.
        assertEquals(MD5Util.getMD5("abc123"), account().password);
        // The session the server created is the one stored on the device.
        assertEquals(account().sessionid, user().getSessionId());
        // 注册与登录一样记下两个会员标志
        assertEquals("0", user().getString("isvip", null));
        assertEquals("0", user().getString("isappvip", null));
    }

    @Test
    public void registerRefusesWrongCodeAndEmptyPhone() {
        startApp();
        // Opened directly, without going through the login page.
        RegAvtivity reg = (RegAvtivity) host.open(new Intent(RuntimeEnvironment.getApplication(), RegAvtivity.class));
        // An empty phone number only produces a toast.
        reg.onSendListener(null);
        assertEquals("请输入手机号码", latestToast());
        type(reg, R.id.et_phone, PHONE);
        reg.onSendListener(null);
        until("验证码没有发出", () -> server.smsCode(PHONE) != null);
        // Picks a code that surely differs from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(reg, R.id.et_code, wrong);
        type(reg, R.id.et_pw1, "abc123");
        type(reg, R.id.et_pw2, "abc123");
        reg.onDoneListener(null);
        settle();
        // Nothing is created on the server, the page stays open and the app stays logged out.
        assertNull(account());
        assertFalse(reg.isFinishing());
        assertFalse(app().getBoolean("isLogin", false));
    }

    @Test
    public void profileLunarBirthdayAndSexRefreshTabs() {
        MainActivity main = startApp();
        // This account has no profile data, so login leads to the profile page instead of
        // finishing.
        server.store.addUser(PHONE, MD5Util.getMD5("abc123")); // 还没填资料的账号
        LoginAvtivity login = openLogin(main);
        login(login, PHONE, "abc123");
        PersMsgActivity pers = await(PersMsgActivity.class);
        pers.findViewById(R.id.birthday_line).performClick();
        pickDate(true, 1990, 8, 15, 10); // 1990 年闰五月, 下标 8 为八月
        // The field shows the picked lunar values as entered, without converting them.
        assertEquals("1990-08-15 10:00", text(pers, R.id.birthday_text));
        pers.findViewById(R.id.sex_girl_line).performClick();
        pers.findViewById(R.id.tv_sure).performClick();
        await(MainActivity.class);
        assertEquals("2", account().sex);
        // The server keeps the solar equivalent, computed here with the same lunar library.
        Solar solar = Lunar.fromYmdHms(1990, 8, 15, 10, 0, 0).getSolar();
        assertEquals(solar.toYmdHms(), account().birthday);
        // 原来的主界面收到 login_success_refresh, 首页按新生日的星座重新加载
        TextView star = main.findViewById(R.id.star_name_text);
        // The home page shows the star sign of that solar date followed by 座.
        until("首页没有刷新", () -> star.getText().toString().equals(solar.getXingZuo() + "座"));
        // 八字择日向服务器要刚填的生日
        main.findViewById(R.id.bzzr).performClick();
        EightDateActivity d = await(EightDateActivity.class);
        // The text must end with the zodiac animal of the birth year and the note that clashing
        // days were avoided.
        until("八字择日没有按生日避冲", () -> text(d, R.id.tv_person).endsWith("属马，已避开冲马的日子"));
    }

    @Test
    public void loginStoresSessionRemembersPasswordAndStartsHeartbeat() {
        // Logging out first means the IM user id checked below can only come from this login.
        RongIMClient.getInstance().logout();
        MainActivity main = startApp();
        server.register(PHONE, "abc123");
        LoginAvtivity login = openLogin(main);
        // Ticks remember-password before logging in.
        login.onCheckListener(null);
        login(login, PHONE, "abc123");
        until("没有登录", login::isFinishing);
        Store.User u = account();
        assertEquals(u.uid, user().getUid());
        assertEquals(u.sessionid, user().getSessionId());
        // Set because register() gives an account with a filled profile, unlike addUser in the
        // profile test.
        assertTrue(user().getBoolean("iswritepersmsg", false));
        // An IM user id is "user" followed by the uid.
        until("即时通讯没有连上", () -> ("user" + u.uid).equals(RongIMClient.getInstance().getCurrentUserId()));

        // 推送服务: 心跳到服务器
        Intent started;
        // Robolectric records started services without running them, so the loop takes intents
        // until the PushService one turns up or none are left, and the test then creates the
        // service itself.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !PushService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("没有启动推送服务", started != null);
        Robolectric.buildService(PushService.class, started).create();
        until("没有心跳", () -> {
            // Locks the store because the heartbeat thread writes to it.
            synchronized (server.store) {
                return u.info.containsKey("online");
            }
        });

        // 记住密码: 再进登录页时已填好, 存下的不是密码原文, 照样能登录
        LoginAvtivity again = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        // A fresh login page opens with both fields filled.
        assertFalse(text(again, R.id.et_pw1).isEmpty());
        // The value stored under Pw must not contain the password text.
        assertFalse(app().getString("Pw", "").contains("abc123"));
        assertEquals(PHONE, text(again, R.id.et_phone));
        click(again, R.id.tv_done);
        until("记住的密码没能登录", again::isFinishing);
        app().putBoolean("isLogin", false); // 让心跳线程结束
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        MainActivity main = startApp();
        server.register(PHONE, "abc123");
        LoginAvtivity login = openLogin(main);
        // With both fields empty there is a toast, and done stays disabled.
        login.onLoginListener(null);
        assertEquals("登录信息不能为空!", latestToast());
        assertFalse(login.findViewById(R.id.tv_done).isEnabled());
        // Each check opens a new login page, so input and state from the previous check don't
        // carry over.
        login = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        type(login, R.id.et_phone, PHONE);
        login.onLoginListener(null);
        assertEquals("请输入密码", latestToast());
        login = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        login(login, PHONE, "wrong1");
        assertEquals("密码错误", latestToast());
        // A wrong password keeps the page open and the app logged out.
        assertFalse(login.isFinishing());
        assertFalse(app().getBoolean("isLogin", false));

        server.stop(); // 连不上服务器: 请求失败也收起加载框
        login = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        login(login, PHONE, "abc123");
        until("请求失败后加载框一直开着", () -> !latestDialog().isShowing());
    }

    @Test
    public void signedInElsewhereAsksToLogInAgain() {
        MainActivity main = loggedIn(false);
        // Calls the IM status listener directly with the kicked-by-another-client status.
        new MyConnectionStatusListener(main).onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertTrue(latestDialog() instanceof LoginDialog);
        assertTrue(latestDialog().isShowing());
        // The default here is true, so false proves the flag was actually cleared.
        assertFalse(app().getBoolean("isLogin", true));
        // The prompt's confirm button leads back to the login page.
        latestDialog().findViewById(R.id.tv_done).performClick();
        await(LoginAvtivity.class);
    }

    @Test
    public void forgotPasswordThenLoginWithNewOne() {
        MainActivity main = startApp();
        server.register(PHONE, "abc123");
        LoginAvtivity login = openLogin(main);
        login.onForgetListener(null);
        ForgetPwAvtivity forget = await(ForgetPwAvtivity.class);
        type(forget, R.id.et_phone, PHONE);
        // The code is read only after the server has issued it.
        click(forget, R.id.tv_send);
        until("验证码没有发出", () -> server.smsCode(PHONE) != null);
        type(forget, R.id.et_code, server.smsCode(PHONE));
        type(forget, R.id.et_pw1, "new456");
        type(forget, R.id.et_pw2, "new456");
        forget.onDoneListener(null);
        until("没有重置", forget::isFinishing);
        // The server now holds the hash of the new password.
        assertEquals(MD5Util.getMD5("new456"), account().password);
        // The first login page is still open under the reset page and is reused.
        login(login, PHONE, "new456");
        until("新密码没能登录", login::isFinishing);
        assertTrue(app().getBoolean("isLogin", false));
    }

    @Test
    public void changePasswordFromSettings() {
        MainActivity main = loggedIn(false);
        SetingsActivity set = openSettings(main);
        app().putBoolean("RemPw", true); // 登录页上勾了记住密码
        // Settings item 5 opens the change-password page.
        set.onClickItem5(null);
        ModifyPwAvtivity modify = await(ModifyPwAvtivity.class);
        // The old password goes in first, then the new one.
        type(modify, R.id.et_pw1, "abc123");
        type(modify, R.id.et_pw2, "new456");
        modify.onDoneListener(null);
        until("没有改好", modify::isFinishing);
        assertEquals(MD5Util.getMD5("new456"), account().password);
        // 记住的是新密码, 但不是原文
        assertFalse(app().getString("Pw", "").contains("new456"));
        // A new login page must succeed with nothing but the remembered new password.
        LoginAvtivity again = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        click(again, R.id.tv_done);
        until("记住的新密码没能登录", again::isFinishing);
    }

    @Test
    public void settingsChangesNameAndAvatarFromPicker() throws Exception {
        MainActivity main = loggedIn(false);
        SetingsActivity set = openSettings(main);
        EditText name = set.findViewById(R.id.tv_name);
        // The name field starts with the server's username.
        assertEquals(account().username, name.getText().toString());
        name.setText("李四");
        // Pressing the keyboard's done action is what saves the name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until("姓名没有保存", () -> "李四".equals(user().getString("username", "")));
        // The name is saved both on the device and on the server.
        assertEquals("李四", account().username);

        // Camera and storage permissions are granted before the avatar choices are opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        set.onClickItem1(null);
        chooseItem(1); // 相册选择
        Activity picker = await(PhotoPicker.PickActivity.class);
        File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        Intent chosen = new Intent().setData(Uri.fromFile(photo));
        // Two results are chained: the gallery result reaches the picker first, and then the
        // picker's own result is handed to settings.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload shows up as stored image bytes on the server, and the returned icon address
        // must also be saved on the device.
        until("头像没有上传", () -> account().info.containsKey("headbytes"));
        until("头像地址没有保存", () -> account().headicon.equals(user().getString("headicon", "")));
    }

    private void chooseItem(int position) {
        ListView list = latestDialog().findViewById(R.id.seting_dialog_listview);
        // The clicked row's view is created from the adapter and passed together with its position
        // as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** 手机上的一张照片 (真 PNG) */
    private File photo(File file) throws Exception {
        // Writes a real 200x200 PNG, so any code that decodes the image gets valid data.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void settingsAvatarFromCameraIsClippedAndUploaded() throws Exception {
        MainActivity main = loggedIn(false);
        SetingsActivity set = openSettings(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted before the camera flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set.onClickItem1(null);
        chooseItem(0); // 拍照上传
        Intent capture = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(out.getPath())); // 相机把照片写到给定的位置
        shadowOf(set).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // 拍照返回后延时 200ms 才去裁剪
        ClipPhotoActivity clip = await(ClipPhotoActivity.class);
        click(clip, R.id.btnRight);
        // The clip page returns the path of a non-empty file.
        String clipped = shadowOf(clip).getResultIntent().getStringExtra("path");
        assertTrue(new File(clipped).length() > 0);
        // That result is passed on to settings, which uploads it.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent,
                shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        until("头像没有上传", () -> account().info.containsKey("headbytes"));
        until("头像地址没有保存", () -> account().headicon.equals(user().getString("headicon", "")));
    }

    @Test
    public void sexAndBirthdayRowsDoNothingWithoutVip() {
        SetingsActivity set = openSettings(loggedIn(false));
        // Without VIP, neither row opens a page or a dialog.
        set.onClickItem4(null);
        set.onClickItem3(null);
        settle();
        assertNull(shadowOf(set).getNextStartedActivity());
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
    }

    @Test
    public void vipChangesSexAndBirthday() {
        SetingsActivity set = openSettings(loggedIn(true));
        set.onClickItem3(null);
        // The sex is shown as 女 and stored as "2" on the server.
        chooseItem(1); // 女
        until("性别没有显示", () -> "女".equals(text(set, R.id.tv_sex)));
        assertEquals("2", account().sex);
        set.onClickItem4(null);
        pickDate(false, 1985, 4, 20, 9); // 阳历 1985-05-20 9 时
        // Solar month index 4 is the fifth month, as the stored birthday shows.
        until("生日没有显示", () -> text(set, R.id.tv_birthday).startsWith("阳历 1985年5月20日"));
        assertEquals("1985-05-20 09:00:00", account().birthday);
    }

    @Test
    public void meTabAsksToLoginFirst() {
        // Tapping the header while logged out shows the prompt, and confirming opens the login
        // page.
        MainActivity main = startApp();
        tapMeHeader(main);
        Dialog d = latestDialog();
        assertEquals("您还没有登录，请先登录", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.tv_done).performClick();
        await(LoginAvtivity.class);
    }

    @Test
    public void staleSessionLogsOutAndOffersRelogin() {
        MainActivity main = loggedIn(false);
        SetingsActivity set = openSettings(main);
        server.store.newSession(account()); // 在别处登录了
        EditText name = set.findViewById(R.id.tv_name);
        name.setText("李四");
        // Saving the name sends a request with the session the server has just replaced.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until("没有退出登录", () -> !app().getBoolean("isLogin", true));
        // On logout the uid on the device is cleared to the empty string.
        assertEquals("", user().getUid());
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        // Cancel is hidden, so the prompt only offers logging in again.
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancle).getVisibility());
        d.findViewById(R.id.tv_done).performClick();
        await(LoginAvtivity.class);
        // The rejected request left the server's username unchanged.
        assertNotEquals("李四", account().username);
    }
}
