/*
 * Buys a text consultation from master 1 with tianyu credited on the stub server and enters the
 * conversation from the master's list. The tests then check the service bar, message sending,
 * expiry, buying further services and ending the conversation. openChat is the shared setup for
 * every test; item and time read labels off the conversation screen, and find locates widgets
 * inside the conversation fragment.
 */
package com.app.tianqi.zwtj;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.ui.activities.common.ChoosePayWayActivity;
import com.app.tianqi.zwtj.ui.activities.god.GodDetailActivity;
import com.app.tianqi.zwtj.ui.activities.im.ConversationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 与老师对话: 服务栏, 再买服务, 结束对话, 发消息 */
public class ChatTest extends AppTestBase {

    /**
     * Each test logs in with this number, and every stub-server lookup (credit, balance, stored
     * services) uses it too.
     */
    static final String MOBILE = "13800000112";

    /** 用天玉买下玄清道长的文字咨询, 再点列表里已买的服务进入对话 */
    private ConversationActivity openChat() {
        GodDetailActivity god = MasterTest.openMaster(this, startLoggedIn(MOBILE, "123456"), 1);
        server.credit(MOBILE, 100);
        MasterTest.buyService(this, god, 0);
        until("没有买成服务", () -> MasterTest.says(this, "购买服务成功"));
        latestDialog().findViewById(R.id.close).performClick();
        // Waits for row 0's icon to become the talk selector, which is how the list marks the
        // service as bought.
        until("列表没有显示已买的服务", () -> shadowOf(((ImageView) MasterTest.row(this, god, 0).findViewById(R.id.iv_header))
                .getDrawable()).getCreatedFromResId() == R.drawable.selector_master_talk);
        ListView list = god.findViewById(R.id.listview);
        // ListView positions count header views, so the first data row sits at
        // getHeaderViewsCount().
        list.performItemClick(MasterTest.row(this, god, 0), list.getHeaderViewsCount(), 0);
        ConversationActivity chat = await(ConversationActivity.class);
        // The bar is read only once it holds four entries, since item() indexes into these
        // children.
        until("服务栏为空", () -> ((LinearLayout) chat.findViewById(R.id.ll_service)).getChildCount() == 4);
        return chat;
    }

    private static String item(ConversationActivity chat, int i) {
        // Each bar entry is a group whose second child is its label; for example, entry 0 reads
        // the bought service together with its count.
        ViewGroup v = (ViewGroup) ((LinearLayout) chat.findViewById(R.id.ll_service)).getChildAt(i);
        return ((TextView) v.getChildAt(1)).getText().toString();
    }

    private static String time(ConversationActivity chat) {
        return ((TextView) chat.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void chatShowsServiceBarAndSendsMessages() {
        ConversationActivity chat = openChat();
        assertEquals("玄清道长", ((TextView) chat.findViewById(R.id.tv_title_title)).getText().toString());
        assertTrue(time(chat).startsWith("服务结束时间："));
        assertEquals("文字咨询X1", item(chat, 0));
        assertEquals("流年运势", item(chat, 1));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rly_input).getVisibility());
        TextView end = chat.findViewById(R.id.tv_title_right1);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("结束对话", end.getText().toString());

        Fragment f = chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
        EditText input = find(f.getView(), EditText.class);
        input.setText("老师您好，想请教事业");
        find(f.getView(), Button.class).performClick();
        settle();
        List<String> texts = Host.texts(find(f.getView(), ListView.class));
        assertTrue(texts.toString(), texts.contains("老师您好，想请教事业"));

        // 30 分钟的服务到时: 输入栏与【结束对话】收起
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        // The clock was moved 31 minutes, past the 30-minute end rather than onto it, and settle()
        // runs before the visibility checks.
        settle();
        assertEquals(View.GONE, chat.findViewById(R.id.rly_input).getVisibility());
        assertEquals(View.GONE, end.getVisibility());
    }

    /**
     * Depth-first search that tests v itself before its children and returns the first match in
     * child order, or null when no view of that class exists; the unchecked cast is backed by the
     * isInstance test.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void buyAnotherServiceInChat() {
        ConversationActivity chat = openChat();
        ((LinearLayout) chat.findViewById(R.id.ll_service)).getChildAt(1).performClick();
        assertEquals("是否继续花费60天玉购买玄清道长老师的流年运势服务？", MasterTest.text(latestDialog()));
        MasterTest.confirm(this, latestDialog());
        until("没有买成", () -> "流年运势X1".equals(item(chat, 1)));
        assertEquals("购买成功", latestToast());
        // 100 was credited, and the consultation bought in openChat plus this 60 were spent,
        // leaving 10.
        assertEquals(10, server.store.userByMobile(MOBILE).money);

        ((LinearLayout) chat.findViewById(R.id.ll_service)).getChildAt(2).performClick();
        // This service is priced in yuan, so confirming leads to the payment chooser instead of
        // taking tianyu.
        assertEquals("是否继续花费68人民币购买玄清道长老师的八字精批服务？", MasterTest.text(latestDialog()));
        MasterTest.confirm(this, latestDialog());
        ChoosePayWayActivity pay = await(ChoosePayWayActivity.class);
        assertEquals("￥68", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        assertEquals("八字精批", ((TextView) pay.findViewById(R.id.shop_name)).getText().toString());
    }

    @Test
    public void endConversationClosesService() {
        ConversationActivity chat = openChat();
        chat.findViewById(R.id.tv_title_right1).performClick();
        assertTrue(MasterTest.says(this, "您是否要结束当前与老师的对话"));
        MasterTest.confirm(this, latestDialog());
        until("对话没有结束", () -> "暂无进行中的服务".equals(time(chat)));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_title_right1).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.rly_input).getVisibility());
        // The first stored master service is the one bought in openChat, and ending the
        // conversation must mark it closed.
        List<Map<String, Object>> services = server.store.list(server.store.userByMobile(MOBILE), "masterservices");
        assertEquals(true, services.get(0).get("closed"));
    }
}
