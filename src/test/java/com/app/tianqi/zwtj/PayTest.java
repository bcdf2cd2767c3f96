/*
 * Covers paying for shop orders, checking the resulting order lists, recommended combinations,
 * recharge and the service pay page. It builds on the ShopFlow steps: most tests log in, walk
 * product list → order confirmation → pay-way screen, and then check both the screens and the
 * server's order records and balances. IAppPay and PayTask answer unpaid unless setNextPaid(true)
 * is called before the click. Because Robolectric does not hand back activity results,
 * deliverResult is called explicitly wherever a returning screen must react.
 */
package com.app.tianqi.zwtj;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.tianqi.zwtj.models.custom.CustomPayEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.*;
import com.app.tianqi.zwtj.ui.activities.find.*;
import com.app.tianqi.zwtj.ui.activities.me.ShopOrderActivity;
import com.app.tianqi.zwtj.ui.activities.me.ShopOrderDetailActivity;
import com.app.tianqi.zwtj.ui.activities.measure.MeasureIndexActivity;
import com.app.tianqi.zwtj.ui.widgets.CustomTablayout;
import com.google.gson.Gson;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 支付选择 (计费替身默认未付), 支付成功, 我的订单, 推荐组合, 充值, 服务付款页 */
public class PayTest extends ShopFlow {

    /**
     * Waits for the order screen, asserts which tab it opened on, then waits for real rows. For
     * example, one header plus one footer gives a count of 2 and still means an empty list.
     */
    private ShopOrderActivity ordersOnTab(int tab) {
        ShopOrderActivity orders = await(ShopOrderActivity.class);
        assertEquals(tab, ((CustomTablayout) orders.findViewById(R.id.tablayout)).getSelectIndex());
        ListView list = orders.findViewById(R.id.listview);
        until("订单列表为空", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return orders;
    }

    /** 不用付款的订单: "下单成功"框, 点确定 */
    private void placedThenSure() {
        until("没有下单成功", () -> "下单成功，请前往我的订单中查看您的订单！".equals(dialogText(R.id.content)));
        tapDialog(R.id.sure_btn);
    }

    @Test
    public void unpaidAnswersShowPayFailed() {
        startLoggedIn(MOBILE, PW);
        ChoosePayWayActivity pay = orderToPayWay("10", 0);
        click(pay, R.id.aibei_rela);
        until("爱贝没有回答", () -> "支付失败".equals(dialogText(R.id.content)));
        // Dismissing is needed because the Alipay answer has the same text; without it, the wait
        // below could match the old dialog, which is why it also checks isShowing.
        latestDialog().dismiss();
        click(pay, R.id.zhifubao_rela);
        until("支付宝没有回答", () -> "支付失败".equals(dialogText(R.id.content)) && latestDialog().isShowing());
        assertNull(host.follow());
        // Both failed answers leave the server's order unpaid.
        assertEquals("0", orders().get(0).get("paid"));
    }

    /** 爱贝付款成功 → 支付成功 → 查看订单: 供奉类在第二个标签; 购买的界面都关了 */
    @Test
    public void iAppPayPaidShowsSuccessThenOfferingOrders() {
        startLoggedIn(MOBILE, PW);
        ChoosePayWayActivity pay = orderToPayWay("10", 0);
        // Must be set before the click, since it decides the answer to this next payment only.
        IAppPay.setNextPaid(true);
        click(pay, R.id.aibei_rela);
        PaySuccessActivity ok = await(PaySuccessActivity.class);
        assertEquals("消灾祈福法会", text(ok, R.id.shop_name));
        assertEquals("￥680", text(ok, R.id.price));
        click(ok, R.id.check_order);
        ShopOrderActivity orders = ordersOnTab(1);
        // Hands the success screen's result to the pay-way screen, which is what lets the purchase
        // screens close.
        deliverResult(ok, pay);
        for (Class<?> c : new Class<?>[]{LuckShopActivity.class, ShopDetailActivity.class, OrderSureActivity.class,
                ChoosePayWayActivity.class, PaySuccessActivity.class}) {
            // Every live instance of each purchase screen must be finishing; the class name in the
            // message shows which one stayed open.
            host.activities.stream().filter(c::isInstance).forEach(a -> assertTrue(c.getSimpleName(), a.isFinishing()));
        }
        assertTrue(shows(orders, "消灾祈福法会"));
        assertEquals("1", orders().get(0).get("paid"));
    }

    /** 支付宝付款成功, 实物 (12) 的订单在第一个标签 */
    @Test
    public void alipayPaidGoodsOpenFirstOrderTab() {
        startLoggedIn(MOBILE, PW);
        ChoosePayWayActivity pay = orderToPayWay("12", 0);
        PayTask.setNextPaid(true);
        click(pay, R.id.zhifubao_rela);
        click(await(PaySuccessActivity.class), R.id.check_order);
        // A type "12" product opens the order list on tab 0, whereas the type "10" offering above
        // opened tab 1.
        ShopOrderActivity orders = ordersOnTab(0);
        assertTrue(shows(orders, "紫檀木手串"));
        assertTrue(shows(orders, "待发货"));
    }

    /** 天玉商品下单即付 → 我的订单 (供奉) → 订单详情的进度 → 进度里的图片 */
    @Test
    public void tianyuOrderIsPaidAtOnceAndShownInMyOrders() {
        startLoggedIn(MOBILE, PW);
        // With 100 credited and 70 left afterwards, the product costs 100 - 70 = 30 tianyu.
        server.credit(MOBILE, 100);
        defaultAddress();
        OrderSureActivity o = buy(product("13", 0));
        fillPerson(o);
        click(o, R.id.create_order);
        // Confirms the purchase dialog; no pay-way screen follows for a tianyu order.
        tapDialog(R.id.tv_done);
        placedThenSure();
        ShopOrderActivity orders = ordersOnTab(1);
        assertTrue(o.isFinishing());
        assertEquals(70, me().money);
        assertTrue(shows(orders, "已付款"));

        ((ListView) orders.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ShopOrderDetailActivity detail = await(ShopOrderDetailActivity.class);
        LinearLayout rows = detail.findViewById(R.id.jd_lly);
        // The paid order's detail shows two progress rows once loaded.
        until("没有进度", () -> rows.getChildCount() == 2);
        assertTrue(shows(detail, "订单已付款，已为缘主安排"));
        assertTrue(text(detail, R.id.gf_tv1).startsWith("李四"));
        ((LinearLayout) rows.getChildAt(0).findViewById(R.id.content_view)).getChildAt(0).performClick();
        assertTrue(shows(await(ImageShowActivity.class), "1/1"));
    }

    /** 紫微命盘详情推荐的第一个组合 → 确认订单 (默认地址, 单人表单) → 提交 */
    private CombinationOrderActivity comboFromChart(MainActivity main) {
        defaultAddress();
        TextView date = main.findViewById(R.id.home_date_tv);
        until("首页没有数据", () -> date.getText().length() > 0);
        click(main, R.id.click_ziwei_image);
        LinearLayout goods = MeasureTest.palace(this, await(MeasureIndexActivity.class), 0).findViewById(R.id.good_lly);
        until("没有推荐组合", () -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.tv_done).performClick();
        CombinationOrderActivity c = await(CombinationOrderActivity.class);
        until("组合商品为空", () -> ((ListView) c.findViewById(R.id.combination_listview)).getCount() > 0);
        settle();
        fillPerson(c);
        click(c, R.id.create_order);
        return c;
    }

    @Test
    public void comboOrderGoesToPayWay() {
        CombinationOrderActivity c = comboFromChart(startLoggedIn(MOBILE, PW));
        // Drops the leading "￥", so "￥680" would become "680", matching both the dialog text and
        // the stored total.
        String total = text(c, R.id.total_price).substring(1);
        assertEquals("您确定花费" + total + "元完成购买吗？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        assertEquals("￥" + total, text(await(ChoosePayWayActivity.class), R.id.price));
        Map<String, Object> order = orders().get(0);
        assertEquals("李四", order.get("name"));
        assertEquals(total, order.get("total"));
        // The order stays unpaid until a payment answer arrives.
        assertEquals("0", order.get("paid"));
    }

    /** 以天玉计价的组合 (测试的准备改了目录) 下单即付, "下单成功"打开我的订单的第二个标签 */
    @Test
    public void tianyuComboOpensSecondOrderTab() {
        MainActivity main = startLoggedIn(MOBILE, PW);
        server.credit(MOBILE, 1000);
        // Switches every measure-catalog item to currency type "2" before the chart is opened, so
        // the combination is priced in tianyu.
        server.store.cat("measure", "goods").forEach(g -> g.getAsJsonObject().addProperty("currency_type", "2"));
        CombinationOrderActivity c = comboFromChart(main);
        // In tianyu the total has no currency sign, so it is used whole and parsed as a number
        // below.
        String total = text(c, R.id.total_price);
        assertEquals("您确定花费" + total + "天玉完成购买吗？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        placedThenSure();
        assertTrue(shows(ordersOnTab(1), orders().get(0).get("shop_name").toString()));
        // The balance drops by exactly the total, e.g. a total of 300 would leave 700.
        assertEquals(1000 - Integer.parseInt(total), me().money);
    }

    /** 充值: 选一项 → 支付选择 → 付款成功回来, 重新读余额 */
    @Test
    public void rechargeGoesToPayWayAndReloadsBalance() {
        startLoggedIn(MOBILE, PW);
        RechargeActivity r = (RechargeActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        ListView list = r.findViewById(R.id.recharge_gridview);
        // The recharge list fills after the screen opens; row 1 costs ￥30 and, per the final
        // asserts, brings 300 tianyu.
        until("没有充值项", () -> list.getCount() == 4);
        assertEquals("当前的天玉剩余：0", text(r, R.id.user_coin));
        tapRow(list, 1, R.id.recharge_rela);
        assertEquals("是否确定购买？", dialogText(R.id.tv_content));
        tapDialog(R.id.tv_done);
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥30", text(pay, R.id.price));
        assertEquals("天玉充值", text(pay, R.id.shop_name));
        IAppPay.setNextPaid(true);
        click(pay, R.id.aibei_rela);
        // The pay-way screen must have finished and set its result before that result is delivered
        // back.
        until("支付选择没有关", pay::isFinishing);
        // Delivering the result and resuming the recharge screen is what makes it read the balance
        // again.
        deliverResult(pay, r);
        until("余额没有重新读", () -> text(r, R.id.user_coin).equals("当前的天玉剩余：300"));
        assertEquals(300, me().money);
    }

    /** 服务付款页: 清单里有, 没有谁打开它; 用带来的 bean 下单, 交易密码付缘分值 */
    @Test
    public void payPageTakesYuanfenWithTradePassword() {
        startAsVip();
        me().yuanfen = 50;
        // The bean asks 30 yuanfen from the 50 set above, leaving 50 - 30 = 20.
        CustomPayEntry bean = new Gson().fromJson("{price:'30', name:'问事服务', param:{price:'30'}}", CustomPayEntry.class);
        PayActivity p = (PayActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("bean", bean));
        assertEquals("问事服务", text(p, R.id.tv_title));
        until("缘分值没有读到", () -> text(p, R.id.tv_yf).equals("50"));
        p.onClickItem2(null);
        until("没有交易密码框", () -> "交易密码".equals(dialogText(R.id.tv_title)));
        ((TextView) latestDialog().findViewById(R.id.tv_content)).setText(PW);
        tapDialog(R.id.tv_done);
        until("没有付款", p::isFinishing);
        assertEquals("购买成功！！", latestToast());
        assertEquals(20, me().yuanfen);
    }
}
