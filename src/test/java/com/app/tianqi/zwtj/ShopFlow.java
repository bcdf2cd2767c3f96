/*
 * Holds the shop steps shared by ShopTest, PayTest and WebTest for one fixed user (MOBILE, PW).
 * The usual order is product → buy → fillPerson → create_order → tapDialog, which orderToPayWay
 * bundles. Some helpers seed server state directly (defaultAddress) or read it (me, orders).
 * Others do host work Robolectric leaves undone: resuming the screen below (backTo) and handing
 * back activity results (deliverResult). Dialog helpers always read the latest dialog.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.find.*;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.ChangeAddressAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.DateActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Host;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShopTest, PayTest, WebTest 共用的步骤: 用户在商城各界面上的操作 */
public abstract class ShopFlow extends AppTestBase {

    static final String MOBILE = "13800000131";
    static final String PW = "123456";

    Store.User me() {
        return server.store.userByMobile(MOBILE);
    }

    /** 测试的准备: 服务器上记下一个默认收货地址 */
    void defaultAddress() {
        Map<String, Object> a = new LinkedHashMap<>();
        // Takes the id from the store's counter so it matches the server's other records; "choose"
        // set to "1" makes this the default address.
        a.put("id", server.store.nextId());
        a.put("name", "张三");
        a.put("mobile", MOBILE);
        a.put("address", "北京市东城区天坛路1号");
        a.put("choose", "1");
        server.store.list(me(), "addresses").add(a);
    }

    List<Map<String, Object>> orders() {
        return server.store.list(me(), "shoporders");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True only when some text on the whole screen equals s exactly; a text merely containing s
     * does not count.
     */
    static boolean shows(Activity a, String s) {
        return Host.texts(a.getWindow().getDecorView()).contains(s);
    }

    /** 点列表第 i 行里的 id 视图 */
    static void tapRow(ListView list, int i, int id) {
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
    }

    /** 某一类商品的列表 (各入口带来 type), 点第 row 个 */
    ShopDetailActivity product(String type, int row) {
        // The type extra picks the category; the wait requires more rows than footers, since a
        // footer alone means the list is still empty.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LuckShopActivity.class).putExtra("type", type);
        ListView list = host.open(it).findViewById(R.id.listview);
        until("商品列表为空", () -> list.getCount() > list.getFooterViewsCount());
        tapRow(list, row, R.id.shop_line);
        return await(ShopDetailActivity.class);
    }

    OrderSureActivity buy(ShopDetailActivity d) {
        click(d, R.id.quit_buy);
        OrderSureActivity o = await(OrderSureActivity.class);
        // Lets the confirmation screen finish loading before the caller fills its form.
        settle();
        return o;
    }

    /** 生辰: 日期界面点确定 */
    void pickBirth(Activity a, int id) {
        click(a, id);
        await(DateActivity.class).onDoneListener(null);
        backTo(a);
    }

    /** 宿主的职责 (Robolectric 不做): 上面的界面关了, 下面的 a 回到前台 */
    void backTo(Activity a) {
        // Resumes `a` directly, then settles so the work started on resume runs before the next
        // step.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }

    /** 宿主的职责 (Robolectric 不做): 把 from 的结果交回 to */
    void deliverResult(Activity from, Activity to) {
        ShadowActivity.IntentForResult req;
        do {
            // Skips started-for-result requests until one targets `from`'s class, so other screens
            // opened from `to` do not receive this result.
            req = shadowOf(to).getNextStartedActivityForResult();
        } while (!from.getClass().getName().equals(req.intent.getComponent().getClassName()));
        // Passes `from`'s result code and data, then resumes `to` as if the upper screen had
        // closed.
        shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        backTo(to);
    }

    String dialogText(int id) {
        // Returns "" when there is no dialog or no such view, so waits can compare strings without
        // null checks.
        View v = latestDialog() == null ? null : latestDialog().findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    void tapDialog(int id) {
        Dialog d = latestDialog();
        // Fails if the latest dialog is already closed, rather than clicking a view nobody sees.
        assertTrue("没有弹窗", d != null && d.isShowing());
        d.findViewById(id).performClick();
        settle();
    }

    /** 在收货地址界面选中第一个地址 */
    void chooseAddress(Activity o) {
        click(o, R.id.add_address_line);
        ChangeAddressAvtivity addr = await(ChangeAddressAvtivity.class);
        ListView list = addr.findViewById(R.id.listView);
        until("没有地址", () -> list.getCount() > 0);
        tapRow(list, 0, R.id.iv_check);
        deliverResult(addr, o);
    }

    /** 同一界面两秒内只显示一次提示 (真实时钟) */
    static void afterToast() throws InterruptedException {
        // Sleeps just over two seconds of real time so the screen will show its next toast.
        Thread.sleep(2050);
    }

    /** 单人表单: 缘主姓名, 电话, 生辰 */
    void fillPerson(Activity o) {
        type(o, R.id.name_edit, "李四");
        type(o, R.id.phone_edit, "13900000000");
        pickBirth(o, R.id.birth_edit);
    }

    /** 默认地址, 第 row 个商品, 单人表单, 提交并确认 → 支付选择 */
    ChoosePayWayActivity orderToPayWay(String type, int row) {
        defaultAddress();
        // Adds the default address first, so the confirmation screen already has an address when
        // it opens.
        OrderSureActivity o = buy(product(type, row));
        fillPerson(o);
        click(o, R.id.create_order);
        tapDialog(R.id.tv_done);
        return await(ChoosePayWayActivity.class);
    }

    MainActivity startAsVip() {
        MainActivity main = startApp();
        // Registers and grants VIP on the server before logging in, so the login already sees a
        // VIP user.
        server.register(MOBILE, PW);
        server.grantVip(MOBILE);
        LoginAvtivity login = (LoginAvtivity) host.open(new Intent(main, LoginAvtivity.class));
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pw1, PW);
        click(login, R.id.tv_done);
        // Login is done once its screen finishes; host.follow() then moves on to whatever the
        // login opened.
        until("没有登录", login::isFinishing);
        host.follow();
        return main;
    }
}
