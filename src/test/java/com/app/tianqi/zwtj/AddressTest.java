/*
 * Drives the address screen against the stub server. It logs in, reaches the address list through
 * the Me tab and settings, and adds and edits entries through the app's dialog. It then compares
 * what the list shows with what the server stored for that user. kept reads the stored rows, row
 * builds a fresh row view from the list adapter so its buttons can be clicked, and until waits for
 * the list to reach a given size.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.models.UserAddressListEntry;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.me.ChangeAddressAvtivity;
import com.app.tianqi.zwtj.ui.activities.me.SetingsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收货地址: 列表, 新增, 编辑, 设为默认, 下单时选择 */
public class AddressTest extends AppTestBase {

    private static final String PHONE = "13912345678";

    /**
     * Reads the registered user's "addresses" rows while holding the store's monitor.
     */
    private List<Map<String, Object>> kept() {
        synchronized (server.store) {
            return server.store.list(server.store.userByMobile(PHONE), "addresses");
        }
    }

    /** 我的 → 设置 → 收货地址 */
    private ChangeAddressAvtivity openAddresses() {
        MainActivity main = startLoggedIn(PHONE, "abc123");
        tapMe(main, R.id.iv_header);
        // onClickItem6 is called directly with a null view instead of tapping the settings row.
        await(SetingsActivity.class).onClickItem6(null);
        return await(ChangeAddressAvtivity.class);
    }

    private ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    private View row(Activity a, int position) {
        ListView list = list(a);
        // Asks the adapter for a new view on each call, so the row reflects the adapter's current
        // data rather than what was last drawn.
        return list.getAdapter().getView(position, null, list);
    }

    /** 地址框里填好三项后保存 */
    private void fill(String name, String phone, String address) {
        Dialog d = latestDialog();
        // The dialog must already be open, so a caller first taps the add button or a row's edit
        // button.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edit_1)).setText(name);
        ((EditText) d.findViewById(R.id.edit_2)).setText(phone);
        ((EditText) d.findViewById(R.id.edit_3)).setText(address);
        d.findViewById(R.id.tv_done).performClick();
        settle();
    }

    private void until(Activity a, int count) {
        // Needs both the adapter count and a visible list, so it does not pass while the list is
        // still hidden.
        until("列表不是 " + count + " 条", () -> list(a).getAdapter().getCount() == count && list(a).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addEditAndSetDefault() {
        ChangeAddressAvtivity a = openAddresses();
        until("没有显示空列表", () -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        click(a, R.id.tv_title_right1);
        fill("张三", "13700000001", "北京市东城区一号");
        until(a, 1);
        click(a, R.id.tv_title_right1);
        fill("李四", "13700000002", "上海市黄浦区二号");
        until(a, 2);
        assertEquals("收货人：张三", ((TextView) row(a, 0).findViewById(R.id.tv_name)).getText().toString());

        // 编辑第一条: 框里带着原来的内容
        row(a, 0).findViewById(R.id.iv_done).performClick();
        assertEquals("13700000001", ((EditText) latestDialog().findViewById(R.id.edit_2)).getText().toString());
        fill("张三", "13700000001", "北京市西城区三号");
        // The edited entry stays at position 0, both on screen and in the store.
        until("没有改好", () -> "北京市西城区三号".equals(((TextView) row(a, 0).findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("北京市西城区三号", kept().get(0).get("address"));

        // 第二条设为默认
        row(a, 1).findViewById(R.id.lly_done).performClick();
        // Making row 1 the default turns its label to 默认地址 and row 0's back to 设为默认, and the store
        // marks the chosen row with choose "1".
        until("没有设为默认", () -> "默认地址".equals(((TextView) row(a, 1).findViewById(R.id.tv_done)).getText().toString()));
        assertEquals("设为默认", ((TextView) row(a, 0).findViewById(R.id.tv_done)).getText().toString());
        assertEquals("1", kept().get(1).get("choose"));

        // 再进来: 服务器上的两条, 不能再加
        ChangeAddressAvtivity again = (ChangeAddressAvtivity) host.open(new Intent(a, ChangeAddressAvtivity.class));
        until(again, 2);
        click(again, R.id.tv_title_right1);
        assertEquals("最多添加两个地址", latestToast());
        assertEquals(2, kept().size());
    }

    @Test
    public void addressDialogRefusesEmptyField() {
        ChangeAddressAvtivity a = openAddresses();
        click(a, R.id.tv_title_right1);
        Dialog d = latestDialog();
        // A phone field holding one space counts as empty, so the prompt shows, the dialog stays
        // open and nothing is stored.
        fill("张三", " ", "北京市东城区一号");
        assertEquals("请输入电话", latestToast());
        assertTrue(d.isShowing());
        assertTrue(kept().isEmpty());
    }

    @Test
    public void selectModeReturnsTappedAddress() {
        ChangeAddressAvtivity manage = openAddresses();
        click(manage, R.id.tv_title_right1);
        fill("张三", "13700000001", "北京市东城区一号");
        until(manage, 1);
        // 确认订单页以 "id" (还没选时为 "-1") 打开地址列表来选择
        ChangeAddressAvtivity a = (ChangeAddressAvtivity) host.open(new Intent(manage, ChangeAddressAvtivity.class).putExtra("id", "-1"));
        until(a, 1);
        View check = row(a, 0).findViewById(R.id.iv_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        // Tapping the check finishes with RESULT_OK and returns the tapped row as a serializable
        // "bean" whose id matches the stored one.
        check.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserAddressListEntry.ContentBean bean = (UserAddressListEntry.ContentBean) shadowOf(a).getResultIntent().getSerializableExtra("bean");
        assertEquals(kept().get(0).get("id"), bean.getId());
        assertEquals("北京市东城区一号", bean.getAddress());
    }
}
