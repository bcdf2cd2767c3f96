/*
 * Checks the wish-lamp screens against the stub server. A lamp is lit through LampUpActivity with
 * a price, sex and date chosen, paid for in tianyu, dedicated, and blessed on the wall. Further
 * tests cover the reset of a price choice when another lamp is picked, where the first lamp sits
 * below the title bar, and the rank and my-lamps lists. fillAndConfirm fills the form the same way
 * each time and returns the confirmation text, so the tests differ only in lamp page, price index
 * and credit.
 */
package com.app.tianqi.zwtj;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.ui.activities.me.DateActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampMeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampRankActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LampUpActivity;
import com.app.tianqi.zwtj.utils.DipUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 许愿灯: 灯墙, 点灯, 排行, 我的灯 */
public class LampTest extends TempleTestBase {

    private LampActivity lamps() {
        return tapEntry(templeTab(), 4, "6", LampActivity.class);
    }

    /** 在点灯页填好表单 (第 page 盏灯, 第 price 个价格), 点确定, 返回确认对话框的文字 */
    private String fillAndConfirm(LampUpActivity up, int page, int price) {
        // Prices load from the server, so a price is picked only once the grid has items, and it
        // is picked before the page changes, which the reset test relies on.
        GridView grid = up.findViewById(R.id.gridView);
        until("价格为空", () -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, price, price);
        ((ViewPager) up.findViewById(R.id.view_pager)).setCurrentItem(page);
        type(up, R.id.light_name, "李四");
        type(up, R.id.light_wish, "愿家人平安");
        up.onSexGirlListener(up.findViewById(R.id.sex_girl_line));
        // The date field opens DateActivity, and confirming its default value and going back fills
        // the field.
        up.onClickItem1(null);
        DateActivity date = await(DateActivity.class);
        date.onDoneListener(null);
        back(up, date);
        up.onDoneListener(null);
        return dialogText(R.id.content);
    }

    @Test
    public void lightLampThenBlessItOnTheWall() {
        LampActivity lamp = lamps();
        lamp.onLightListener(null);
        LampUpActivity up = await(LampUpActivity.class);
        // With no tianyu yet, confirming the 30-tianyu cost brings up the recharge dialog instead
        // of lighting the lamp.
        assertEquals("确定花费30天玉点灯吗？", fillAndConfirm(up, 0, 0));
        tapDialog(R.id.sure_lly);
        until("没有充值对话框", () -> "去充值".equals(dialogText(R.id.sure)));
        tapDialog(R.id.close);

        // The 30 credited now exactly covers the lamp, which leaves the balance of 0 checked
        // below.
        server.credit(MOBILE, 30);
        up.onDoneListener(null);
        tapDialog(R.id.sure_lly);
        returnTo(lamp, up);
        assertTrue(shown(lamp.findViewById(R.id.anim_light)));
        // One second of main-thread time lets the light animation run before the dedication dialog
        // is read.
        later(1000);
        assertEquals("缘主点灯成功，可以回向给亲友~", dialogText(R.id.title));
        tapDialog(R.id.sure);
        until("没有回向", () -> kept("huixiang").size() == 1);
        Map<String, Object> kept = kept("lamps").get(0);
        assertEquals("4", kept.get("shopid"));
        assertEquals("2", kept.get("sex"));
        assertEquals(0, me().money);

        // A fresh instance opened from the same intent loads the wall with the new lamp as its
        // first child.
        LampActivity wall = (LampActivity) host.open(lamp.getIntent());
        settle();
        ((RelativeLayout) wall.findViewById(R.id.content_view1)).getChildAt(0).performClick();
        android.app.Dialog d = latestDialog();
        assertEquals("信女：李四", dialogText(R.id.tv_name));
        assertEquals("0人祝福他", dialogText(R.id.tv_content));
        tapDialog(d, R.id.tv_done);
        // Blessing raises the count in the open dialog from 0 to 1, and the stored wish_count must
        // match.
        until("没有祝福", () -> text(d.findViewById(R.id.tv_content)).equals("1人祝福他"));
        assertEquals(1, kept("lamps").get(0).get("wish_count"));
    }

    @Test
    public void priceChoiceResetsOnAnotherLamp() {
        LampActivity lamp = lamps();
        lamp.onLightListener(null);
        LampUpActivity up = await(LampUpActivity.class);
        // 第一盏灯选第二个价格, 再换到只有一个价格的财运灯
        assertEquals("确定花费30天玉点灯吗？", fillAndConfirm(up, 2, 1));
        server.credit(MOBILE, 30);
        tapDialog(R.id.sure_lly);
        until("没有点灯", () -> kept("lamps").size() == 1);
        assertEquals("36", kept("lamps").get(0).get("shopid"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void lampsSitBelowTheTitleBar() {
        LampActivity lamp = lamps();
        View first = ((RelativeLayout) lamp.findViewById(R.id.content_view1)).getChildAt(0);
        // The room below the title bar is the window height minus the title height at xxhdpi, and
        // multiplying before the integer division keeps precision; for example, 1800 gives 1800 *
        // 630 / 1206 = 940.
        int below = DipUtil.getWindowHeight(lamp) - (int) lamp.getResources().getDimension(R.dimen.title_height);
        assertEquals(below * 630 / 1206, ((RelativeLayout.LayoutParams) first.getLayoutParams()).topMargin);
    }

    @Test
    public void rankAndMyLampsListLitLamps() {
        LampActivity lamp = lamps();
        lamp.onLightListener(null);
        LampUpActivity up = await(LampUpActivity.class);
        fillAndConfirm(up, 0, 1);
        server.credit(MOBILE, 100);
        tapDialog(R.id.sure_lly);
        until("没有点灯", () -> kept("lamps").size() == 1);

        lamp.onRankListener(null);
        LampRankActivity rank = await(LampRankActivity.class);
        ListView list = rank.findViewById(R.id.listview);
        // Each list has two adapter rows with the lit lamp at position 1, and rows are built fresh
        // with getView so a re-read shows the updated count.
        until("排行为空", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已收到0人祝福", text(row, R.id.tv_content));
        row.findViewById(R.id.tv_done).performClick();
        until("没有祝福", () -> text(list.getAdapter().getView(1, null, list), R.id.tv_content).equals("已收到1人祝福"));

        lamp.onMeListener(null);
        LampMeActivity mine = await(LampMeActivity.class);
        ListView my = mine.findViewById(R.id.listview);
        until("我的灯为空", () -> my.getAdapter().getCount() == 2);
        assertEquals("愿家人平安", text(my.getAdapter().getView(1, null, my), R.id.tv_title));
    }

    /**
     * Reads the text of a child of any row view through the base class's text helper.
     */
    private String text(View v, int id) {
        return text(v.findViewById(id));
    }
}
