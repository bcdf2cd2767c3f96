/*
 * Drives the temple bell screen through its strike counter. Strikes that come too close together
 * are dropped, and three counted strikes complete a round. A completed round is reported to the
 * stub server before the dedication dialog appears, while leaving mid-round must ask first and
 * store nothing.
 */
package com.app.tianqi.zwtj;

import com.app.tianqi.zwtj.ui.activities.temple.DangActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 福禄寿撞钟: 三下一轮, 回报后回向 */
public class BellTest extends TempleTestBase {

    /** 撞钟按墙上时间限速: 真等 1.6 秒, 主线程时钟也走 1.6 秒 */
    private void pause() {
        try {
            // 1600 ms is just past the 1.5 s strike window, so the strike that follows pause() is
            // counted.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Sleeping does not move the main-thread clock by itself, so later() is given the same
        // 1600 ms to keep both clocks in step.
        later(1600);
    }

    @Test
    public void threeStrikesMakeARoundThenDedicate() {
        DangActivity bell = tapEntry(templeTab(), 4, "21", DangActivity.class);
        bell.onDoneListener(null);
        bell.onDoneListener(null); // 1.5 秒内再撞不算
        pause();
        // Counted so far are the first call and this one, since the second call fell inside the
        // window.
        bell.onDoneListener(null);
        pause();
        assertTrue("两下就回报了", kept("bells").isEmpty());
        bell.onDoneListener(null);
        pause();
        until("撞钟没有回报", () -> kept("bells").size() == 1);
        assertEquals("缘主撞钟成功,是否回向给亲友", dialogText(R.id.title));
        tapDialog(R.id.sure);
        until("没有回向", () -> kept("huixiang").size() == 1);

        bell.onBackPressed();
        assertTrue(bell.isFinishing());
    }

    @Test
    public void leavingBeforeTheRoundEndsAsks() {
        DangActivity bell = tapEntry(templeTab(), 4, "21", DangActivity.class);
        bell.onDoneListener(null);
        bell.onBackPressed();
        assertEquals("撞钟次数未完成，是否放弃撞钟吗？", dialogText(R.id.content));
        tapDialog(R.id.close);
        assertFalse(bell.isFinishing());
        bell.onBackPressed();
        tapDialog(R.id.sure_lly);
        assertTrue(bell.isFinishing());
        assertTrue(kept("bells").isEmpty());
    }
}
