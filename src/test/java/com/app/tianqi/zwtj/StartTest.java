/*
 * Robolectric tests cover three things. The app must start on a home tab filled from the stub
 * server. Tabs 1 to 3 must fill their lists. A login request made with no network must show the
 * no-network toast without leaving a loading dialog on screen.
 */
package com.app.tianqi.zwtj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.ui.activities.MainActivity;
import com.app.tianqi.zwtj.ui.activities.login.LoginAvtivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动与五个标签页 */
public class StartTest extends AppTestBase {

    /**
     * Finds a list inside the fragment of a tab. The fragment must already have created its view,
     * or getView() returns null.
     */
    private ListView list(MainActivity main, int fragmentId, int listId) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(fragmentId);
        return (ListView) f.getView().findViewById(listId);
    }

    @Test
    public void startShowsHomeTabFromServer() {
        MainActivity main = startApp();
        TextView date = main.findViewById(R.id.home_date_tv);
        // Arrival of the home data is judged by the date text becoming non-empty. The title is
        // then only checked for being non-empty.
        until("首页没有数据", () -> date.getText().length() > 0);
        TextView title = main.findViewById(R.id.txt_title);
        assertTrue(title.getText().length() > 0);
    }

    @Test
    public void eachTabShowsItsList() {
        MainActivity main = startApp();
        main.setFragment(1);
        ListView masters = list(main, R.id.fragment_god, R.id.listview);
        until("老师列表为空", () -> masters.getAdapter() != null && masters.getAdapter().getCount() > 0);

        main.setFragment(2);
        ListView temple = list(main, R.id.fragment_dragon, R.id.practice_listview);
        // This list and the find list carry header views, so only a count above the header count
        // shows real rows.
        until("修行页为空", () -> temple.getAdapter() != null && temple.getAdapter().getCount() > temple.getHeaderViewsCount());

        main.setFragment(3);
        ListView find = list(main, R.id.fragment_find, R.id.listview);
        until("发现页为空", () -> find.getAdapter() != null && find.getAdapter().getCount() > find.getHeaderViewsCount());
    }

    @Test
    public void requestWithoutNetworkToastsAndClosesLoading() {
        startApp();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the login tap below must end in the tip_no_net toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginAvtivity login = (LoginAvtivity) host.open(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginAvtivity.class));
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pw1, "123456");
        click(login, R.id.tv_done);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_no_net), latestToast());
        // Passes when no dialog was shown, or when the latest one is already closed.
        assertFalse(latestDialog() != null && latestDialog().isShowing());
    }
}
