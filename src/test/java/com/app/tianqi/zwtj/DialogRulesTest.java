/*
 * Exercises three dialogs directly on a bare Robolectric activity, with no server involved. Each
 * listener records the reported result in a list, so the tests can check both that an invalid
 * click reports nothing and what a valid click reports.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.widget.TextView;

import com.app.tianqi.zwtj.ui.dialogs.BuyDialog;
import com.app.tianqi.zwtj.ui.dialogs.CustomAddressEditDialog;
import com.app.tianqi.zwtj.ui.dialogs.CustomEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 对话框的规则: 必填项, 按钮回报的值 */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

    /**
     * A plain activity set up through the full lifecycle is enough to host the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void addressDialogRefusesEachEmptyFieldInTurn() {
        List<String> got = new ArrayList<>();
        CustomAddressEditDialog dialog = new CustomAddressEditDialog(activity);
        dialog.setmDialogLisTener((flag, name, phone, address) -> got.add(flag + name + phone + address));
        dialog.showDialog();
        String[] toasts = {"请输入姓名", "请输入电话", "请输入地址"};
        int[] fields = {R.id.edit_1, R.id.edit_2, R.id.edit_3};
        // Each pass clicks done while field i is still empty, expects the toast naming that field,
        // and then fills it, so the refusals come in name, phone, address order.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.tv_done).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            ((TextView) dialog.findViewById(fields[i])).setText(" x" + i);
        }
        assertTrue(got.isEmpty());
        dialog.findViewById(R.id.tv_done).performClick();
        // The listener joins the flag and the fields; the flag is 1 and each value keeps its
        // leading space, giving "1 x0 x1 x2".
        assertEquals("1 x0 x1 x2", got.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editDialogRefusesBlankText() {
        List<String> got = new ArrayList<>();
        CustomEditDialog dialog = new CustomEditDialog(activity);
        dialog.setmDialogLisTener((flag, content) -> got.add(flag + content));
        dialog.showDialog();
        // Three spaces count as blank, the same as an empty field.
        dialog.getEditTV().setText("   ");
        dialog.findViewById(R.id.tv_done).performClick();
        assertEquals("请填写", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        dialog.getEditTV().setText("123456");
        dialog.findViewById(R.id.tv_done).performClick();
        // Flag 1 followed by "123456" joins to "1123456".
        assertEquals("1123456", got.get(0));
    }

    @Test
    public void buyDialogReportsOneForItsButtonAndZeroForClose() {
        List<Integer> got = new ArrayList<>();
        BuyDialog buy = new BuyDialog(activity);
        buy.setmDialogLisTener(got::add);
        buy.showDialog();
        buy.findViewById(R.id.tv_done).performClick();
        // Each button is clicked on its own dialog, and the list keeps click order, so [1, 0]
        // means done reported 1 and close reported 0.
        BuyDialog close = new BuyDialog(activity);
        close.setmDialogLisTener(got::add);
        close.showDialog();
        close.getmCloseV().performClick();
        assertEquals("[1, 0]", got.toString());
    }
}
