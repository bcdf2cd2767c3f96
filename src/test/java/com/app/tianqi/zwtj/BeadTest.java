/*
 * Tests the chanting-bead screens reached from the temple tab. openBead opens the first bead from
 * the list and waits for today's count of 0, and tapBead sends one down and one up touch to the
 * bead. The tests check which taps count and that leaving saves the count only after a confirm
 * dialog. They also check that the saved count shows on the detail and rank screens.
 */
package com.app.tianqi.zwtj;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BeadDetailActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BeadRankActivity;
import com.app.tianqi.zwtj.ui.activities.temple.ReadBeadActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 念佛: 念珠列表, 计数, 离开时保存, 排行 */
public class BeadTest extends TempleTestBase {

    private BeadDetailActivity openBead() {
        MainActivity main = templeTab();
        ReadBeadActivity read = tapEntry(main, 4, "22", ReadBeadActivity.class);
        GridView grid = read.findViewById(R.id.bead_gridview);
        // Six beads must arrive from the server before one is opened.
        until("念珠列表为空", () -> grid.getAdapter().getCount() == 6);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bead_image).performClick();
        BeadDetailActivity d = await(BeadDetailActivity.class);
        until("没有今日念佛数", () -> text(d, R.id.today_bead_num).equals("今日念佛:0"));
        return d;
    }

    /** 点一下念珠 (按下, 抬起) */
    private void tapBead(BeadDetailActivity d) {
        ViewGroup rela = d.findViewById(R.id.bead_rela);
        // The last child of bead_rela is the one drawn on top, and it is taken as the bead.
        View bead = rela.getChildAt(rela.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp and point, so together they form a single tap.
        bead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void countIsSavedOnLeavingAndShownInRank() {
        BeadDetailActivity d = openBead();
        tapBead(d);
        tapBead(d); // 上一下的动画还在, 不计
        // Of four taps, three count: the second comes with no pause, while a later(200) before
        // each following tap lets it count.
        later(200);
        tapBead(d);
        later(200);
        tapBead(d);
        later(200);
        assertEquals("本次念佛:3", text(d, R.id.this_bead_num));

        d.onBackPressed();
        // With a nonzero count, back asks first, and confirming with sure_lly saves the count and
        // finishes.
        assertTrue(dialogText(R.id.content).contains("本次已念佛3次"));
        tapDialog(R.id.sure_lly);
        until("保存后没有关闭", d::isFinishing);
        assertEquals(3, kept("beads").get(0).get("num"));

        // Reopening with the same intent shows the saved 3 as both today's count and the total.
        BeadDetailActivity again = (BeadDetailActivity) host.open(d.getIntent());
        until("没有今日念佛数", () -> text(again, R.id.today_bead_num).equals("今日念佛:3"));
        assertEquals("总次念佛:3", text(again, R.id.all_bead_num));
        again.findViewById(R.id.tv_title_right1).performClick();
        BeadRankActivity r = await(BeadRankActivity.class);
        ListView list = r.findViewById(R.id.bead_rank_listview);
        until("今日排行为空", () -> list.getAdapter().getCount() == 1);
        assertEquals("今日念佛数：3", text(r, R.id.today_me_num));
        assertEquals("今日排名：1", text(r, R.id.rank));

        // text_2 switches the rank list from today's ranking to the total ranking.
        click(r, R.id.text_2);
        until("总排行没有显示", () -> text(r, R.id.today_me_num).equals("总念佛数：3"));
        View bless = list.getAdapter().getView(0, null, list).findViewById(R.id.rank_good_luck_text);
        // The bless button is enabled before the bless and disabled after it.
        assertTrue(bless.isEnabled());
        bless.performClick();
        until("没有祝福", () -> !list.getAdapter().getView(0, null, list).findViewById(R.id.rank_good_luck_text).isEnabled());
    }

    @Test
    public void leavingWithoutCountingSavesNothing() {
        BeadDetailActivity d = openBead();
        // With nothing counted, back finishes at once and no beads row is stored.
        d.onBackPressed();
        assertTrue(d.isFinishing());
        settle();
        assertTrue(kept("beads").isEmpty());
    }
}
