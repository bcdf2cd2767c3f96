/*
 * Tests releasing fish from the temple pond. store() opens the release store from the pond and
 * waits for its first item. A non-VIP user is sent to the VIP page with nothing recorded, while a
 * VIP with enough tianyu releases, sees the animation and dedication dialog, and then blesses
 * another entry in the merit rank.
 */
package com.app.tianqi.zwtj;

import android.widget.ListView;

import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.temple.SetFreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.SetFreeRankActivity;
import com.app.tianqi.zwtj.ui.activities.temple.SetFreeStoreActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 放生: 放生品种 (VIP 专享, 花天玉), 放生动画与回向, 功德禄位 */
public class SetFreeTest extends TempleTestBase {

    /**
     * Opens the store from the pond and waits until the first item's title starts with the koi
     * name, which shows the items have loaded.
     */
    private SetFreeStoreActivity store(SetFreeActivity pond) {
        pond.onFsListener(null);
        SetFreeStoreActivity s = await(SetFreeStoreActivity.class);
        until("没有放生品种", () -> text(s, R.id.title1).startsWith("锦鲤"));
        return s;
    }

    @Test
    public void releaseAsksNonVipToBecomeVip() {
        SetFreeActivity pond = tapEntry(templeTab(), 4, "7", SetFreeActivity.class);
        SetFreeStoreActivity s = store(pond);
        click(s, R.id.store1);
        // The confirm button shows the item's price of 20.
        assertEquals("20", dialogText(R.id.sure));
        tapDialog(R.id.sure_lly);
        until("没有 VIP 对话框", () -> "成为VIP".equals(dialogText(R.id.sure)));
        tapDialog(R.id.sure_lly);
        WebviewActivity web = await(WebviewActivity.class);
        assertEquals(Config.Url.UrlH5Vip, web.getIntent().getStringExtra("url"));
        // Without VIP, the server records no release.
        assertTrue(kept("setfree").isEmpty());
    }

    @Test
    public void vipReleasesThenBlessesInTheRank() {
        SetFreeActivity pond = tapEntry(templeTab(), 4, "7", SetFreeActivity.class);
        server.grantVip(MOBILE);
        // Grants VIP and exactly the item's 20 tianyu before the store is opened, so the balance
        // ends at 0.
        server.credit(MOBILE, 20);
        SetFreeStoreActivity s = store(pond);
        click(s, R.id.store1);
        tapDialog(R.id.sure_lly);
        returnTo(pond, s);
        assertTrue(shown(pond.findViewById(R.id.anim_fs)));
        // Moves the clock 3000 ms so the release animation can end and the dedication dialog
        // appear.
        later(3000);
        assertEquals("缘主放生成功，可以回向给亲友~", dialogText(R.id.title));
        // The first store item is recorded with shop id "5".
        assertEquals("5", kept("setfree").get(0).get("shopid"));
        assertEquals(0, me().money);

        pond.onPwListener(null);
        SetFreeRankActivity rank = await(SetFreeRankActivity.class);
        // The user's own rank sits in the parent view of the header image, not in the list.
        android.view.View head = (android.view.View) rank.findViewById(R.id.iv_header).getParent();
        until("没有名次", () -> text(head.findViewById(R.id.tv_content)).equals("您的功德禄位排名第1名"));
        ListView list = rank.findViewById(R.id.listview);
        // The list has two entries, and blessing row 1 must raise its count to one blessing.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_done).performClick();
        until("没有祝福", () -> text(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).equals("已收到1人祝福"));
    }
}
