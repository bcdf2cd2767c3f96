/*
 * Robolectric tests for the screens opened from the rows of the "Me" tab: system messages,
 * feedback, invite friends, bills and help. Most tests log in with startLoggedIn, then use tapMe
 * and await to reach the screen, and poll with until while replies arrive. They seed or inspect
 * the stub server's per-user lists ("messages", "suggests", "bills") through me(). The store lists
 * are live, so app requests change what the assertions see. rows, row and loadMore read and page
 * the list adapters without counting header and footer views.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.components.photopicker.PhotoPicker;
import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.me.HelpActivity;
import com.app.tianqi.zwtj.ui.activities.me.InviteFriendActivity;
import com.app.tianqi.zwtj.ui.activities.me.OrderListActivity;
import com.app.tianqi.zwtj.ui.activities.me.SuggestActivity;
import com.app.tianqi.zwtj.ui.activities.me.SystemNewsActivity;
import com.app.tianqi.zwtj.ui.dialogs.LoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "我的"一组: 系统消息, 反馈建议, 邀请好友, 交易记录, 帮助 (都从"我的"标签页的行打开) */
public class MeTest extends AppTestBase {

    /**
     * The account used for every login in this class; me() looks up the same user, so store edits
     * made through it are what the app loads.
     */
    private static final String MOBILE = "13800000041";

    private Store.User me() {
        return server.store.userByMobile(MOBILE);
    }

    /** 登录后点"我的"标签页上的一行 */
    private <T extends Activity> T open(int row, Class<T> cls) {
        // tapMe needs the MainActivity returned by the login, and await then hands back the screen
        // that the row opened.
        tapMe(startLoggedIn(MOBILE, "123456"), row);
        return await(cls);
    }

    /** 列表里的数据行数 (不算头尾) */
    private static int rows(ListView list) {
        // Counts only data rows; for example 5 adapter items with 1 header and 1 footer give 3.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Offsets by the header count so that i = 0 is the first data row. The null convertView
        // makes the adapter build a fresh view for the row instead of reusing an on-screen one.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** 点列表底部的"加载更多" */
    private void loadMore(ListView list) {
        // 下拉刷新的收起动画要过一会儿才结束
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Assumes the "load more" footer is the last adapter position.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // Lets the page request finish before callers count rows.
        settle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // ---------------- 系统消息 ----------------

    @Test
    public void readingMessageMarksItReadAndDeleteRemovesIt() {
        // The seeded user starts with three messages, which the first until below relies on.
        SystemNewsActivity news = open(R.id.tv_sys_news, SystemNewsActivity.class);
        ListView list = news.findViewById(R.id.listview);
        until("消息列表为空", () -> rows(list) == 3);
        // kept is the store's live list, so the later polls see the server marking and deleting
        // entries.
        List<Map<String, Object>> kept = server.store.list(me(), "messages");
        // The last store entry is the one paired with the first displayed row, so newer entries
        // are shown first.
        String firstId = String.valueOf(kept.get(kept.size() - 1).get("id"));

        // The item position passed to the click includes the headers, matching what row() built.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertTrue(text(d, R.id.tv_content).contains("欢迎加入"));
        // Polled because marking the message read is a separate request that completes later; the
        // flag is stored as the string "1".
        until("服务器没有标为已读", () -> "1".equals(kept.get(kept.size() - 1).get("isread")));

        // The dialog's done button deletes the message, after which the list reloads with one row
        // fewer.
        d.findViewById(R.id.tv_done).performClick();
        until("删除后列表没有刷新", () -> rows(list) == 2);
        for (Map<String, Object> m : kept) {
            assertFalse(firstId.equals(String.valueOf(m.get("id"))));
        }
        // Deletes the remaining two; n is copied from left because the lambda needs an effectively
        // final value.
        for (int left = 1; left >= 0; left--) { // 删掉最后一条时列表也清空
            list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
            latestDialog().findViewById(R.id.tv_done).performClick();
            int n = left;
            until("删除后列表没有刷新", () -> rows(list) == n);
        }
    }

    @Test
    public void toastReplyKeepsTheNumbersInItsContent() {
        // 结果码 100: 提示一句, 仍按成功读内容
        Map<String, Object> m = new LinkedHashMap<>();
        // The message text carries the same digits as the result code 100, and the assert checks
        // that they stay in the shown row.
        m.put("message", "供灯100天");
        m.put("id", "1");
        m.put("status", "1");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("messagelist", java.util.Collections.singletonList(m));
        // Replaces the messagelist handler; throwing StubServer.Fail makes the reply carry code
        // 100, a message, and c as content.
        server.on("UrlMessagelist", q -> {
            throw new StubServer.Fail(100, "消息已更新", c);
        });
        SystemNewsActivity news = open(R.id.tv_sys_news, SystemNewsActivity.class);
        ListView list = news.findViewById(R.id.listview);
        until("消息列表为空", () -> rows(list) == 1);
        assertEquals("供灯100天", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void messagesArePagedTenAtATime() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        // With the three seeded messages this makes 13, so the first page shows 10, the second
        // adds 3, and a third load adds nothing.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", server.store.nextId());
            m.put("message", "第" + i + "条");
            m.put("isread", "0");
            server.store.list(me(), "messages").add(m);
        }
        tapMe(main, R.id.tv_sys_news);
        SystemNewsActivity news = await(SystemNewsActivity.class);
        ListView list = news.findViewById(R.id.listview);
        until("第一页不对", () -> rows(list) == 10);
        // Waits for the first page's refresh to finish so loadMore does not overlap it.
        settle();
        loadMore(list);
        until("第二页没有接上", () -> rows(list) == 13);
        loadMore(list);
        settle();
        assertEquals(13, rows(list));
    }

    // ---------------- 反馈建议 ----------------

    private File photo(String name) throws IOException {
        // Writes a few bytes into the app cache dir; the picker only needs a real file to point a
        // Uri at.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f;
    }

    /** 点第一个图片位, 在系统图片选择器里选这些文件, 结果交回反馈页 (宿主的这一份) */
    private void pickPhotos(SuggestActivity suggest, File... files) {
        // The first image slot opens the photo picker screen.
        click(suggest, R.id.iv1);
        PhotoPicker.PickActivity pick = await(PhotoPicker.PickActivity.class);
        Intent chosen = new Intent();
        // One ClipData holding several Uris stands for a multi-select; files must hold at least
        // one file because files[0] builds the clip.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        chosen.setClipData(clip);
        // Delivers the system chooser's result to the picker, which must then finish carrying its
        // own result.
        shadowOf(pick).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, chosen);
        assertTrue(pick.isFinishing());
        // Forwards the picker's result code and intent to the feedback screen, as if returned for
        // its request to PickActivity.
        shadowOf(suggest).receiveResult(new Intent(suggest, PhotoPicker.PickActivity.class),
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /**
     * The feedback entries the stub server has stored for this user.
     */
    private List<Map<String, Object>> suggests() {
        return server.store.list(me(), "suggests");
    }

    @Test
    public void feedbackSendsTextContactAndPhotos() throws IOException {
        SuggestActivity suggest = open(R.id.tv_suggest, SuggestActivity.class);
        type(suggest, R.id.et_content, "希望增加更多经书");
        type(suggest, R.id.et_contact, "QQ 12345");
        pickPhotos(suggest, photo("a.png"), photo("b.png"));
        // With two photos, the second slot shows its delete icon and the third slot appears as the
        // next add button.
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.iv_del_2).getVisibility());
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.rl_3).getVisibility());

        // Calls the submit handler directly; it ignores its View argument here.
        suggest.onDoneListener(null);
        until("服务器没有收到反馈", () -> suggests().size() == 1);
        Map<String, Object> kept = suggests().get(0);
        assertEquals("希望增加更多经书", kept.get("content"));
        assertEquals("QQ 12345", kept.get("contact"));
        // Both picked photos reach the server in the stored entry's photos list.
        assertEquals(2, ((List<Object>) kept.get("photos")).size());
        // 加载框也是弹窗: 等到显示着内容的那个
        until("没有提示提交成功", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_content) != null);
        assertTrue(text(latestDialog(), R.id.tv_content).contains("提交成功"));
        // Closing the success dialog also finishes the feedback screen.
        latestDialog().findViewById(R.id.tv_done).performClick();
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void feedbackTakesAtMostFourPhotosAndDeleteShiftsThem() throws IOException {
        SuggestActivity suggest = open(R.id.tv_suggest, SuggestActivity.class);
        type(suggest, R.id.et_content, "图片太多");
        // Five files are picked but only four are kept, so the fourth slot gets a delete icon.
        pickPhotos(suggest, photo("1.png"), photo("2.png"), photo("3.png"), photo("4.png"), photo("5.png"));
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.iv_del_4).getVisibility());

        // Deleting slot 2 shifts photos 3 and 4 left, leaving three photos.
        click(suggest, R.id.iv_del_2);
        // 第四位空出来成为添加按钮
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.rl_4).getVisibility());
        assertEquals(View.INVISIBLE, suggest.findViewById(R.id.iv_del_4).getVisibility());

        suggest.onDoneListener(null);
        until("服务器没有收到反馈", () -> suggests().size() == 1);
        // The server receives the three photos left after the deletion.
        assertEquals(3, ((List<Object>) suggests().get(0).get("photos")).size());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        SuggestActivity suggest = open(R.id.tv_suggest, SuggestActivity.class);
        // Only contact is filled, so submission must stop on the empty content with a toast and
        // send nothing.
        type(suggest, R.id.et_contact, "13800000041");
        suggest.onDoneListener(null);
        settle();
        assertEquals("反馈建议内容不能为空~", latestToast());
        assertTrue(suggests().isEmpty());
    }

    // ---------------- 邀请好友 ----------------

    @Test
    public void inviteClaimsTheReachedRewardAndOpensSharePage() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        tapMe(main, R.id.tv_invite_friend);
        InviteFriendActivity invite = await(InviteFriendActivity.class);
        // 未邀请时各档都不能领
        ListView list = invite.findViewById(R.id.listview);
        // Four reward tiers; with zero invites even the first tier's claim button is disabled.
        until("奖励列表为空", () -> rows(list) == 4);
        assertFalse(row(list, 0).findViewById(R.id.tv_done).isEnabled());
        // Closed so the next tap opens a fresh screen that reloads the invite count.
        invite.finish();

        server.register("13800000042", "123456");
        // Setting parent_mobile to MOBILE is what counts the new user as invited by this account.
        server.store.userByMobile("13800000042").info.put("parent_mobile", MOBILE);
        tapMe(main, R.id.tv_invite_friend);
        InviteFriendActivity again = await(InviteFriendActivity.class);
        ListView list2 = again.findViewById(R.id.listview);
        TextView count = again.findViewById(R.id.tv_name);
        until("邀请人数不对", () -> count.getText().toString().equals("您已经成功邀请1人"));
        View claim = row(list2, 0).findViewById(R.id.tv_done);
        // One invite unlocks only the first tier; the second stays disabled.
        assertTrue(claim.isEnabled());
        assertFalse(row(list2, 1).findViewById(R.id.tv_done).isEnabled());

        claim.performClick();
        until("没有显示领取结果", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("领取成功，修行值+20", text(latestDialog(), R.id.tv_content));
        // The user's practice value ends at 20, the same amount the dialog reports.
        assertEquals(20, ((Number) me().info.get("practice")).intValue());
        until("领取后没有标为已领取", () -> "已领取".equals(((TextView) row(list2, 0).findViewById(R.id.tv_done)).getText().toString()));

        // The first item opens the share page in a WebviewActivity.
        again.onClickItem1(null);
        WebviewActivity share = await(WebviewActivity.class);
        assertEquals("好友分享", ((TextView) share.findViewById(R.id.tv_title_title)).getText().toString());
    }

    // ---------------- 交易记录 ----------------

    private void bill(String content, String currency, int value, String type) {
        // Appends a bill to this user's store list; the value is stored as a string and every bill
        // shares one fixed time.
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("content", content);
        b.put("time", "2026-01-01 10:00");
        b.put("currency", currency);
        b.put("value", String.valueOf(value));
        b.put("type", type);
        server.store.list(me(), "bills").add(b);
    }

    @Test
    public void billsShowTotalsAndPageTenAtATime() {
        MainActivity main = startLoggedIn(MOBILE, "123456");
        // Eleven bills of currency "2" at 10 each give the 110 total checked on tv_pay; the
        // currency "3" bill gives the 30 on tv_rmb.
        for (int i = 0; i < 11; i++) {
            bill("供奉鲜花", "2", 10, "-1");
        }
        bill("购买服务", "3", 30, "-1");
        bill("等级奖励", "1", 10, "1");
        // The yuanfen total shown comes from this user field, not from the bills.
        me().yuanfen = 10;
        tapMe(main, R.id.tv_my_bill);
        OrderListActivity bills = await(OrderListActivity.class);
        ListView list = bills.findViewById(R.id.listview);
        // 13 bills in all: the first page holds 10, the next adds 3, and a third load leaves 13.
        until("第一页不对", () -> rows(list) == 10);
        assertEquals("110", ((TextView) bills.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals("30", ((TextView) bills.findViewById(R.id.tv_rmb)).getText().toString());
        assertEquals("10", ((TextView) bills.findViewById(R.id.tv_yuanfen)).getText().toString());
        // 新的在前
        assertEquals("等级奖励", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        settle();
        loadMore(list);
        until("第二页没有接上", () -> rows(list) == 13);
        loadMore(list);
        settle();
        assertEquals(13, rows(list));
    }

    @Test
    public void noBillsShowsEmptyView() {
        // With no bills seeded, the list screen shows its empty view.
        OrderListActivity bills = open(R.id.tv_my_bill, OrderListActivity.class);
        until("空白提示没有出现", () -> bills.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    // ---------------- 帮助 ----------------

    @Test
    public void helpOpensForGuestsCopiesServiceNumberAndOpensPages() {
        // Started without logging in, to check which rows need an account.
        MainActivity main = startApp();
        // A row with personal data opens LoginDialog instead of its screen; the help row after it
        // opens without one.
        tapMe(main, R.id.tv_sys_news); // 自己的数据要先登录
        assertTrue(latestDialog() instanceof LoginDialog);
        latestDialog().dismiss();
        tapMe(main, R.id.tv_need_help);
        HelpActivity help = await(HelpActivity.class);
        click(help, R.id.onclickitem1);
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertTrue(text(d, R.id.tv_content).contains("客服电话:13800000000"));
        // Confirming the dialog copies the bare number to the clipboard and shows a toast.
        d.findViewById(R.id.tv_done).performClick();
        ClipboardManager cm = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000000", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", latestToast());

        String[][] pages = {{"onclickitem3", "使用说明"}, {"onclickitem4", "关于我们"}, {"onclickitem5", "修行值说明"}};
        for (String[] p : pages) {
            // Row ids are resolved from their resource names, and each row must open a
            // WebviewActivity with the expected title.
            click(help, help.getResources().getIdentifier(p[0], "id", help.getPackageName()));
            WebviewActivity page = await(WebviewActivity.class);
            assertEquals(p[1], ((TextView) page.findViewById(R.id.tv_title_title)).getText().toString());
        }
    }
}
