/*
 * Robolectric tests walk the shop from the product list to the product page, order confirmation
 * and order submission, ending at the pay-way screen, the recharge screen or the login screen.
 * Each test starts the app as a guest, a user or a VIP. It opens a product through the inherited
 * product and buy helpers, then drives the screens with clicks, typing and dialog taps. It checks
 * both what the screens show and the orders the stub server kept, read through orders(). Amounts
 * appear on screen as strings such as ￥680 and in the order record as plain text such as 680, and
 * the two must agree.
 */
package com.app.tianqi.zwtj;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.common.RechargeActivity;
import com.app.tianqi.zwtj.ui.activities.find.*;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 商城: 商品列表 → 商品页 → 确认订单 → 下单 (→ 支付选择) */
public class ShopTest extends ShopFlow {

    /** 从发现页的商城入口进来, 默认地址, 填表, 提交, 到支付选择 */
    @Test
    public void findTabProductToPayWay() {
        MainActivity main = startLoggedIn(MOBILE, PW);
        // The address is set before the order screen is reached, so OrderSureActivity can show it
        // in address_text without going through the address picker.
        defaultAddress();
        // Index 3 selects the find tab, whose fragment holds the list with the shop entry.
        main.setFragment(3);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_find);
        ListView top = f.getView().findViewById(R.id.topListView);
        // The click below uses position 1, so the adapter must hold at least two rows before it.
        until("发现页没有商城入口", () -> top.getAdapter() != null && top.getAdapter().getCount() > 1);
        top.performItemClick(null, 1, 0); // cattype 10
        LuckShopActivity shop = await(LuckShopActivity.class);
        ListView list = shop.findViewById(R.id.listview);
        // Only rows beyond the footer count are products, so a list holding nothing but its footer
        // fails here.
        until("商品列表为空", () -> list.getCount() > list.getFooterViewsCount());
        assertTrue(shows(shop, "定制道场"));
        tapRow(list, 0, R.id.shop_line);
        ShopDetailActivity d = await(ShopDetailActivity.class);
        // A regular user sees both prices: the VIP price of 598 and the regular 680. The
        // confirmation dialog below must charge the regular 680.
        assertEquals("￥598", text(d, R.id.vip_price));
        assertEquals("￥680", text(d, R.id.price));

        OrderSureActivity o = buy(d);
        assertEquals("北京市东城区天坛路1号", text(o, R.id.address_text));
        fillPerson(o);
        click(o, R.id.create_order);
        assertEquals("您确定花费680元完成购买吗？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥680", text(pay, R.id.price));
        assertEquals("消灾祈福法会", text(pay, R.id.shop_name));
        // The kept order records the buyer entered by fillPerson, is unpaid ("0"), and has a total
        // of 680 stored as text.
        Map<String, Object> order = orders().get(0);
        assertEquals("李四", order.get("name"));
        assertEquals("0", order.get("paid"));
        assertEquals("680", order.get("total"));
    }

    @Test
    public void guestIsSentToLoginFromBuy() {
        startApp();
        ShopDetailActivity d = product("13", 0);
        // Without a login, buying leads to the login screen instead of order confirmation.
        click(d, R.id.quit_buy);
        await(LoginAvtivity.class);
    }

    /** 数量不超过库存 (10 - 7 = 3); 选的数量带到确认订单, 付的与订的一致; 卖完后不能再下单 */
    @Test
    public void quantityStaysWithinStockAndIsWhatIsOrdered() {
        startLoggedIn(MOBILE, PW);
        defaultAddress();
        ShopDetailActivity d = product("12", 1);
        // Four taps against a stock of three, so the last tap must leave the count at 3.
        for (int i = 0; i < 4; i++) {
            click(d, R.id.add);
        }
        assertEquals("3", text(d, R.id.center));
        // 864 / 3 = 288 per item, so the shown price follows the chosen quantity.
        assertEquals("￥864", text(d, R.id.price));
        OrderSureActivity o = buy(d);
        assertEquals("￥864", text(o, R.id.total_price));
        click(o, R.id.create_order);
        assertEquals("您确定花费864元完成购买吗？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥864", text(pay, R.id.price));
        assertEquals("3", orders().get(0).get("count"));
        assertEquals("864", orders().get(0).get("total"));

        // After three were bought the product has no stock left, so buying is refused with a toast
        // and no confirmation screen follows.
        ShopDetailActivity again = product("12", 1);
        click(again, R.id.quit_buy);
        assertEquals("该商品数量不足", latestToast());
        assertFalse(host.follow() instanceof OrderSureActivity);
    }

    /** 表单逐项检查: 男女双方, 地址 (在收货地址界面选), 服务协议 */
    @Test
    public void coupleFormIsCheckedInOrder() throws InterruptedException {
        startLoggedIn(MOBILE, PW);
        OrderSureActivity o = buy(product("14", 1));
        // Product 14 uses the couple form, so order_line2 must be visible.
        assertEquals(View.VISIBLE, o.findViewById(R.id.order_line2).getVisibility());
        // Entry i fills exactly the item that toast i asks for, so each submit moves the check one
        // step further.
        Runnable[] fills = { // 每个提示之后补上那一项
                () -> type(o, R.id.boy_name_edit, "赵六"),
                () -> pickBirth(o, R.id.boy_birth_edit),
                () -> type(o, R.id.girl_name_edit, "钱七"),
                () -> pickBirth(o, R.id.girl_birth_edit),
                () -> type(o, R.id.connect_phone_edit, "13900000001"),
                () -> {
                    defaultAddress();
                    chooseAddress(o);
                },
                () -> click(o, R.id.agree_line)};
        click(o, R.id.agree_line); // 不同意服务协议
        String[] toasts = {"请输入男方姓名", "请输入男方生辰", "请输入女方姓名", "请输入女方生辰", "请输入联系电话",
                "请填写收获地址", "请同意服务协议"};
        // Each round submits, expects the next toast in order, then supplies that item. The
        // seventh fill ticks the agreement again, so the submit after the loop reaches the confirm
        // dialog.
        for (int i = 0; i < toasts.length; i++) {
            if (i > 0) {
                afterToast();
            }
            click(o, R.id.create_order);
            assertEquals(toasts[i], latestToast());
            fills[i].run();
        }
        click(o, R.id.create_order);
        tapDialog(R.id.tv_done);
        await(ChoosePayWayActivity.class);
        // name holds the man's name and both_name the woman's. address comes from the default
        // address picked in the sixth fill.
        Map<String, Object> order = orders().get(0);
        assertEquals("赵六", order.get("name"));
        assertEquals("钱七", order.get("both_name"));
        assertEquals("北京市东城区天坛路1号", order.get("address"));
    }

    /** 天玉商品: 数量在确认订单里改 (2 × 52); 60 天玉不够, 服务器回 20003, 弹窗去充值 */
    @Test
    public void tianyuItemWithTooFewTianyuLeadsToRecharge() {
        startLoggedIn(MOBILE, PW);
        // 60 Tianyu is less than the 104 ordered, so the order is refused.
        server.credit(MOBILE, 60);
        defaultAddress();
        OrderSureActivity o = buy(product("11", 0));
        click(o, R.id.add);
        // One add tap on the confirmation page raises the quantity to 2. The total is shown
        // without a currency sign, unlike cash prices.
        assertEquals("104", text(o, R.id.total_price));
        fillPerson(o);
        click(o, R.id.create_order);
        assertEquals("您确定花费104天玉完成购买吗？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        until("没有天玉不足的弹窗", () -> dialogText(R.id.tv_content).equals("天玉不足，请先充值"));
        tapDialog(R.id.tv_done);
        await(RechargeActivity.class);
        // The refused order must not be kept.
        assertTrue(orders().isEmpty());
    }

    /** VIP 付 vip_price (is_active 1), 确认框里有 VIP 说明 */
    @Test
    public void vipPaysVipPrice() {
        startAsVip();
        // This is the same product row as in the first test, but the VIP is charged 598 instead of
        // 680, both on screen and in the order.
        ChoosePayWayActivity pay = orderToPayWay("10", 0);
        assertEquals("￥598", text(pay, R.id.price));
        assertEquals("598", orders().get(0).get("total"));
    }

    /** 商品表单页: 清单里有, 没有谁打开它; 按 type 取商品, 立即购买先查表单 */
    @Test
    public void productDetailShowsFirstProductAndChecksForm() {
        startApp();
        // The activity is opened directly by intent with type 10, since no screen opens it.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("type", "10");
        ProductDetailActivity p = (ProductDetailActivity) host.open(it);
        until("没有商品", () -> shows(p, "消灾祈福法会"));
        assertEquals("680天玉", text(p, R.id.money));
        click(p, R.id.quit_buy);
        // Buying checks the form before anything else, so the empty name stops it.
        assertEquals("请输入缘主姓名", latestToast());
    }
}
