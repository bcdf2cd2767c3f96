/*
 * Lists the coming days whose almanac suits the chosen matter and that do not clash with the
 * user's zodiac sign, computing everything locally with the lunar calendar library. iniData reads
 * the name and birthday from the user preferences and derives the sign; iniView binds the matter
 * grid and day list and draws once. showDays rebuilds both lists from mBundle.type and mShengXiao,
 * so every path that changes either field (a grid tap or the user-info response) calls it
 * afterwards. When no sign can be derived, the birthday is requested from the server and the
 * screen is redrawn from the reply.
 */
package com.app.tianqi.zwtj.ui.activities.measure;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.UserInfoEntry;
import com.app.tianqi.zwtj.models.custom.CommonEntry;
import com.app.tianqi.zwtj.models.custom.ZeriBundleEntry;
import com.app.tianqi.zwtj.ui.adapters.BzZeriDetailAdapter;
import com.app.tianqi.zwtj.utils.StrUtil;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 八字择日: 选一件事, 列出今后几十天里黄历宜做此事、又不冲本人生肖的日子 (本地用农历库推算)
 */
public class EightDateActivity extends BaseActivity {

    /** 可选的事项, 即黄历"宜"中的用语 */
    private static final String[] MATTERS = {"嫁娶", "开市", "入宅", "移徙", "出行", "动土", "修造", "祭祀"};
    /** 从今天起查看的天数 */
    private static final int DAYS = 60;

    /**
     * Holds the user's name, birthday and the selected matter; type starts at the first entry of
     * MATTERS.
     */
    private ZeriBundleEntry mBundle;
    /**
     * Zodiac sign derived from the birthday, or empty when the birthday cannot be parsed;
     * showPerson treats empty as not avoiding clashes.
     */
    private String mShengXiao;
    /**
     * Rows for the matter grid, rebuilt by showDays with "1" marking the selected matter and "0"
     * the others.
     */
    private List<CommonEntry> mMatters;
    /**
     * Formatted result lines backing mDayAdapter; cleared and refilled in place so the adapter
     * keeps working on the same list object.
     */
    private List<String> mDays;
    private BzZeriDetailAdapter mMatterAdapter;
    private ArrayAdapter<String> mDayAdapter;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_eight_date);
        setTitle("八字择日");
        mBundle = new ZeriBundleEntry();
        mBundle.name = mUserSharedper.getString("username", "");
        mBundle.birth = mUserSharedper.getString("birthday", "");
        mBundle.type = MATTERS[0];
        // iniView tests mShengXiao for emptiness to decide on the network request, so it has to be
        // set here first.
        mShengXiao = shengXiao(mBundle.birth);
        mMatters = new ArrayList<>();
        mDays = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        showPerson();
        GridView gridView = (GridView) findViewById(R.id.gv_matter);
        mMatterAdapter = new BzZeriDetailAdapter(this, mMatters);
        gridView.setAdapter(mMatterAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes MATTERS directly, which holds because showDays adds
                // one row per MATTERS entry in the same order.
                mBundle.type = MATTERS[position];
                showDays();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        mDayAdapter = new ArrayAdapter<>(this, R.layout.adapter_simple_layout, R.id.shopName, mDays);
        listView.setAdapter(mDayAdapter);
        // The empty view shows when no day in the window qualifies.
        listView.setEmptyView(findViewById(R.id.empty_view));
        // The first draw uses the locally stored birthday; the server reply may redraw it.
        showDays();
        if (mShengXiao.isEmpty()) {
            // 注册后完善的资料只交给了服务器, 向服务器要阳历生日
            mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUserInfo, new HashMap<String, String>(), 0), this);
        }
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        UserInfoEntry entry = JsonUtil.fromJson(result, UserInfoEntry.class);
        // Only a success code with non-null content replaces the birthday; any other reply leaves
        // the current lists as they are.
        if (NetHelper.getResultByJson(result) == NetCode.Success && entry != null && entry.getContent() != null) {
            // Passed through nullToStr before shengXiao trims and splits it.
            mBundle.birth = StrUtil.nullToStr(entry.getContent().getSolar_birthday());
            mShengXiao = shengXiao(mBundle.birth);
            showPerson();
            showDays();
        }
    }

    private void showPerson() {
        setTv(R.id.tv_person, mShengXiao.isEmpty() ? mBundle.name + "：未填写生日，不按生肖避冲"
                : mBundle.name + "：属" + mShengXiao + "，已避开冲" + mShengXiao + "的日子");
    }

    /** 按所选事项重算吉日 */
    private void showDays() {
        // Rebuilding the matter rows here keeps the grid's highlighted cell in step with
        // mBundle.type.
        mMatters.clear();
        for (String matter : MATTERS) {
            mMatters.add(new CommonEntry(matter, matter.equals(mBundle.type) ? "1" : "0"));
        }
        mMatterAdapter.notifyDataSetChanged();

        mDays.clear();
        // Starts from today by the device clock and advances one calendar day per pass; Calendar
        // months are zero-based, hence the +1 for Solar.
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            Solar solar = Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            Lunar lunar = solar.getLunar();
            // A day qualifies when the matter appears among its "yi" entries, not among its "ji"
            // entries, and the day's clash sign differs from the user's.
            if (lunar.getDayYi().contains(mBundle.type) && !lunar.getDayJi().contains(mBundle.type)
                    && !lunar.getDayChongShengXiao().equals(mShengXiao)) {
                mDays.add(solar.toYmd() + " 星期" + solar.getWeekInChinese() + "  农历" + lunar.getMonthInChinese() + "月"
                        + lunar.getDayInChinese() + "  冲" + lunar.getDayChongShengXiao());
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDayAdapter.notifyDataSetChanged();
        // Example: with type 嫁娶 and 7 qualifying days, the tip reads 今后60天宜嫁娶的日子：7天.
        setTv(R.id.tv_tip, "今后" + DAYS + "天宜" + mBundle.type + "的日子：" + mDays.size() + "天");
    }

    /** 由阳历生日 (yyyy-MM-dd HH:mm:ss) 得生肖 (以立春分年), 没有生日时为空 */
    private static String shengXiao(String birth) {
        // Splits on every run of non-digits, so "1990-05-20 08:30:00" gives 1990, 05, 20, 08, 30,
        // 00 and only the first three are used.
        String[] f = birth.trim().split("[^0-9]+");
        // Fewer than three numbers, or a year not of four digits, counts as no birthday; an empty
        // string splits to a single empty field and returns here.
        if (f.length < 3 || f[0].length() != 4) {
            return "";
        }
        // The year sign switches at Li Chun rather than at lunar new year, so a birthday before
        // that solar term takes the previous year's sign.
        return Solar.fromYmd(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])).getLunar().getYearShengXiaoByLiChun();
    }
}
