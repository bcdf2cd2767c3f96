/*
 * Drives the love tree through the temple tab. One test hangs a wish from the edit screen, checks
 * that it is kept under "marriages", reopens the tree and blesses that note from its dialog. The
 * other test checks the top margin of the first note on an xxhdpi screen.
 */
package com.app.tianqi.zwtj;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeEditActivity;
import com.app.tianqi.zwtj.utils.DipUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 姻缘树: 挂姻缘条, 树上的心愿与祝福 */
public class LoveTreeTest extends TempleTestBase {

    /**
     * Notes are the children of the content_view RelativeLayout, so index 0 is the first note
     * placed on the tree.
     */
    private View note(LoveTreeActivity tree, int i) {
        return ((RelativeLayout) tree.findViewById(R.id.content_view)).getChildAt(i);
    }

    @Test
    public void hangWishThenBlessItOnTheTree() {
        LoveTreeActivity tree = tapEntry(templeTab(), 4, "9", LoveTreeActivity.class);
        // Calling the done handler directly opens the edit screen without looking up a button; the
        // view argument is not needed for that.
        tree.onDoneListener(null);
        LoveTreeEditActivity edit = await(LoveTreeEditActivity.class);
        type(edit, R.id.cliffor_content_edit, "愿得一心人");
        edit.onClickItem2(null);
        until("没有挂上", () -> "求姻缘成功".equals(latestToast()));
        returnTo(tree, edit);
        assertTrue(shown(tree.findViewById(R.id.anim_light)));
        assertEquals("愿得一心人", kept("marriages").get(0).get("content"));

        // Opening a new activity with the tree's own intent makes the notes load again, so the
        // wish hung above has to come back as note 0.
        LoveTreeActivity again = (LoveTreeActivity) host.open(tree.getIntent());
        settle();
        note(again, 0).performClick();
        Dialog d = latestDialog();
        assertEquals("愿得一心人", dialogText(R.id.tv_title));
        assertEquals("0人祝福他", dialogText(R.id.tv_content));
        tapDialog(d, R.id.tv_done);
        // The count changes only after the blessing request comes back, so the dialog text is
        // polled rather than read once.
        until("没有祝福", () -> text(d.findViewById(R.id.tv_content)).equals("1人祝福他"));
        assertEquals(1, kept("marriages").get(0).get("wish_count"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void notesSitBelowTheTitleBar() {
        LoveTreeActivity tree = tapEntry(templeTab(), 4, "9", LoveTreeActivity.class);
        // Notes are laid out in the window height minus the title bar. For example, a 1920 px
        // window with a 144 px title gives 1776, and 1776 * 292 / 1206 in integer division is 430.
        int below = DipUtil.getWindowHeight(tree) - (int) tree.getResources().getDimension(R.dimen.title_height);
        assertEquals(below * 292 / 1206, ((RelativeLayout.LayoutParams) note(tree, 0).getLayoutParams()).topMargin);
    }
}
