/*
 * Builds two list adapters straight from parsed JSON and checks the views they return, with no
 * screen flow or server. HomeAdapter gets three news rows of sizes three, two and three.
 * GodAdapter gets one ask entry with six priced options, and the test checks how tapping an option
 * changes the price label and the chosen service id.
 */
package com.app.tianqi.zwtj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.models.CustomGodEntry;
import com.app.tianqi.zwtj.models.IndexPageEntry;
import com.app.tianqi.zwtj.models.MasterQuestionEntry;
import com.app.tianqi.zwtj.ui.adapters.GodAdapter;
import com.app.tianqi.zwtj.ui.adapters.HomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 列表适配器自己的规则 (不需要界面) */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Each test instance gets its own Activity as the context to inflate with, and JUnit makes a
     * new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Passed as the parent to getView so layouts inflate against a real ViewGroup, and it is never
     * attached to the activity.
     */
    private final ViewGroup parent = new FrameLayout(activity);

    @Test
    public void homeNewsBindsOnlyRowsOfThreeAndShowsMoreOnTheLastRow() {
        IndexPageEntry entry = JsonUtil.fromJson("{\"content\":{\"zixun\":["
                + "[{\"content\":\"甲\"},{\"content\":\"乙\"},{\"content\":\"丙\"}],"
                + "[{\"content\":\"丁\"},{\"content\":\"戊\"}],"
                + "[{\"content\":\"己\"},{\"content\":\"庚\"},{\"content\":\"辛\"}]]}}", IndexPageEntry.class);
        HomeAdapter adapter = new HomeAdapter(entry.getContent().getZixun(), activity, null, null);
        View first = adapter.getView(0, null, parent);
        View pair = adapter.getView(1, null, parent);
        View last = adapter.getView(2, null, parent);
        assertEquals("丙", ((TextView) first.findViewById(R.id.tv_title3)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.more_view).getVisibility());
        // The middle row has only two items, and the test expects the adapter to leave even its
        // first title unset.
        assertEquals("", ((TextView) pair.findViewById(R.id.tv_title1)).getText().toString());
        // Only the last row shows the more view, while the first, full row keeps it GONE.
        assertEquals(View.VISIBLE, last.findViewById(R.id.more_view).getVisibility());
    }

    @Test
    public void askOptionsSitFourToARowAndTheChosenOneSetsThePrice() {
        StringBuilder json = new StringBuilder("{\"content\":{\"list\":[");
        // Six options with ids 0 to 5 and prices 10 to 15; only the last (i == 5) gets
        // currency_type "1", so the first and last options show different price labels.
        for (int i = 0; i < 6; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"类").append(i)
                    .append("\",\"price\":\"").append(10 + i).append("\",\"currency_type\":\"").append(i == 5 ? "1" : "2").append("\"}");
        }
        MasterQuestionEntry questions = JsonUtil.fromJson(json + "]}}", MasterQuestionEntry.class);
        CustomGodEntry ask = new CustomGodEntry(GodAdapter.ViewTypeAsk);
        ask.setAskEntry(questions.getContent().getList());
        List<CustomGodEntry> data = new ArrayList<>();
        data.add(ask);
        View row = new GodAdapter(data, activity).getView(0, null, parent);

        LinearLayout grid = row.findViewById(R.id.ll_ask);
        // Six options at four per row give two rows, 4 in the first and 2 in the second.
        assertEquals(2, grid.getChildCount());
        assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        TextView price = row.findViewById(R.id.tv_ask_done);
        // Before any tap the first option (id 0, price 10) is chosen, so both the label and the
        // service id come from it.
        assertEquals("10天玉  我要提问", price.getText().toString());
        assertEquals("0", ask.getService_id());

        // The second child of the second row is the sixth option: id 5, price 15, currency_type
        // "1".
        View last = ((ViewGroup) grid.getChildAt(1)).getChildAt(1);
        last.performClick();
        assertEquals("￥15  我要提问", price.getText().toString());
        assertEquals("5", ask.getService_id());
        assertTrue(last.isSelected());
        // Choosing the last option clears the first one's selected state.
        assertFalse(((ViewGroup) grid.getChildAt(0)).getChildAt(0).isSelected());
    }
}
