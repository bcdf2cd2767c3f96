/*
 * Shows a ranking of bead counts for the entry passed in as the "id" extra, with a today tab and a
 * total tab, plus the user's own count, rank and star badges. Each tab posts its own request: type
 * "1" uses tag 0 and type "2" uses tag 2. onResponse files each result into todayList or allList
 * and caches the user's figures in num and Rank. onClick reuses a cached list and refetches only
 * when the list is empty. A blessing sent from a list row through onGoodLuck returns with tag 1,
 * which reloads the current tab and clears the other one.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.BeadRankEntry;
import com.app.tianqi.zwtj.models.TempleRankEntry;
import com.app.tianqi.zwtj.ui.adapters.TempleBeadAdapter;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the adapter's row listener, so onGoodLuck fires from list rows, and as the click
 * listener for the two tab labels.
 */
public class BeadRankActivity extends BaseActivity implements TempleBeadAdapter.AppsTempleRankListener, View.OnClickListener {
    // 数字
    private int[] mDrawables = new int[]{R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3};
    // list
    private List<TempleRankEntry.ContentBean.RandlistBean> mList = new ArrayList<>();
    // View
    private ListView rank_listView;
    private RelativeLayout left_line;
    private ImageView first_incense_head, my_incense_head;
    private TextView first_incense_name, first_good_luck, no_up_incense_text, rank_item_icon_text, rank, first_incense_content, my_total_time, receive_text;
    private TextView text_1, text_2;
    private ListView bead_rank_listview;
    private TextView today_bead_text, all_bead_text;
    /**
     * Type sent with the next rank request, "1" for today and "2" for total; loadData also derives
     * the response tag from it.
     */
    private String type = "1";

    private TempleBeadAdapter mTempleBeadAdapter;
    private ImageView me_head_image;
    private ImageView star1, star2;
    private TextView me_name, today_me_num;
    private BeadRankEntry mBeadRankEntry;
    /**
     * Replaced wholesale by each today response rather than refilled, so the adapter must be
     * handed the new list through setCount.
     */
    private List<BeadRankEntry.ContentBean.RandlistBean> todayList = new ArrayList<>();
    private List<BeadRankEntry.ContentBean.RandlistBean> allList = new ArrayList<>();

    /**
     * Which tab's personal figures may be written to the header, so a late response for the other
     * tab does not overwrite what is shown.
     */
    private String index = "1";
    /**
     * Cached header figures as strings, slot 0 for today and slot 1 for total; a slot stays null
     * until that tab's response has arrived.
     */
    private String[] num = new String[2];
    private String[] Rank = new String[2];
    private TextView my_rank;
    /**
     * Entry id read from the launching intent and sent with every rank request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bead_layout);
        // initView must run first because the listeners attach to the views it finds and loadData
        // sends the id it reads; the first load uses type "1", the today tab.
        initView();
        initListener();
        loadData();
    }

    private void initListener() {
        text_1.setOnClickListener(this);
        text_2.setOnClickListener(this);
    }

    private void initView() {
        setTitle("排行榜");
        id = getIntent().getStringExtra("id");
        text_1 = (TextView) findViewById(R.id.text_1);
        text_2 = (TextView) findViewById(R.id.text_2);
        // The today tab starts selected, which matches the initial type "1" and index "1".
        text_1.setSelected(true);
        text_2.setSelected(false);
        bead_rank_listview = (ListView) findViewById(R.id.bead_rank_listview);
        me_head_image = (ImageView) findViewById(R.id.me_head_image);
        me_name = (TextView) findViewById(R.id.me_name);
        today_me_num = (TextView) findViewById(R.id.today_me_num);
        rank = (TextView) findViewById(R.id.rank);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        // The adapter starts on the empty initial list; each response later passes its own list in
        // through setCount.
        mTempleBeadAdapter = new TempleBeadAdapter(this, todayList);
        bead_rank_listview.setAdapter(mTempleBeadAdapter);
        mTempleBeadAdapter.setAppsBeadRankListener(this);
    }

    /**
     * Reads the tab from the labels' selection state, not from the type field, so it reflects what
     * the user currently sees.
     */
    public String selectedType() {
        return text_1.isSelected() ? "1" : "2";
    }

    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("type", type);
        // Tag 0 marks a today request and tag 2 a total request; onResponse routes on this tag, so
        // the two must stay paired with the types.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBeadRank, param, "1".equals(type) ? 0 : 2), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // On a failed result only a toast is shown, and any lists and header figures already
        // loaded stay as they were.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0 || packageParams.getmTag() == 2) {

                mBeadRankEntry = JsonUtil.fromJson(result, BeadRankEntry.class);
                // The result is filed under the type it was requested with (tag 0 for today, tag 2
                // for total).
                if (packageParams.getmTag() == 0) {
                    todayList = mBeadRankEntry.getContent().getRandlist();
                    // Only the first three rows get a medal icon, and a shorter list gets one per
                    // row, since mDrawables has three entries; a list of two gets icon_1 and
                    // icon_2 only.
                    if (todayList.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            todayList.get(i).setRankicon(mDrawables[i]);
                        }
                    } else {
                        for (int i = 0; i < todayList.size(); i++) {
                            todayList.get(i).setRankicon(mDrawables[i]);
                        }
                    }
                    // The list is stored either way, but the adapter is switched only if this tab
                    // is still selected, because the user may have changed tabs while the request
                    // was in flight.
                    if (selectedType().equals("1")) {
                        mTempleBeadAdapter.setCount(this, todayList, "1");
                    }
                } else {
                    allList = mBeadRankEntry.getContent().getRandlist();
                    if (allList.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            allList.get(i).setRankicon(mDrawables[i]);
                        }
                    } else {
                        for (int i = 0; i < allList.size(); i++) {
                            allList.get(i).setRankicon(mDrawables[i]);
                        }
                    }
                    if (selectedType().equals("2")) {
                        mTempleBeadAdapter.setCount(this, allList, "2");
                    }
                }

                // Up to two star badges come from the first two nickname entries; with no rank
                // object or an empty nickname list both stars are hidden.
                if (mBeadRankEntry.getContent().getRank() != null
                        && mBeadRankEntry.getContent().getRank().getNickname() != null
                        && mBeadRankEntry.getContent().getRank().getNickname().size() > 0) {

                    String nick = mBeadRankEntry.getContent().getRank().getNickname().get(0);
                    // The nickname text is turned into a number, minus one, and clamped by getId
                    // to an index into StarTxtIds; a parsed value of 5 picks index 4, and 0
                    // becomes -1, which falls back to index 0.
                    int id = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
                    star1.setVisibility(View.VISIBLE);
                    star1.setImageResource(id);
                    if (mBeadRankEntry.getContent().getRank().getNickname().size() > 1) {
                        star2.setVisibility(View.VISIBLE);
                        nick = mBeadRankEntry.getContent().getRank().getNickname().get(1);
                        id = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
                        star2.setImageResource(id);
                    } else {
                        star2.setVisibility(View.GONE);
                    }
                } else {
                    star1.setVisibility(View.GONE);
                    star2.setVisibility(View.GONE);
                }
                if (mBeadRankEntry.getContent().getRank() != null) {
                    if (mBeadRankEntry.getContent().getRank().getHeadicon() != null && !mBeadRankEntry.getContent().getRank().getHeadicon().equals("")) {
                        ImageLoadUtil.loadCircleImg(this, mBeadRankEntry.getContent().getRank().getHeadicon(), me_head_image);
                    } else {
                        // With no head icon in the response, the head icon stored in the user
                        // preferences is shown instead.
                        String head_icon = mUserSharedper.getString("headicon", "");
                        ImageLoadUtil.loadCircleImg(this, head_icon, me_head_image);
                    }
                    me_name.setText(mBeadRankEntry.getContent().getRank().getUsername());
                    // The figures are cached under the type they were requested with, so onClick can
                    // restore them later, and shown only while that tab is selected.
                    if (packageParams.getmTag() == 0) {

                        num[0] = String.valueOf(mBeadRankEntry.getContent().getRank().getBead_num());
                        Rank[0] = String.valueOf(mBeadRankEntry.getContent().getRank().getRank());
                        if (index.equals("1")) {
                            today_me_num.setText("今日念佛数：" + mBeadRankEntry.getContent().getRank().getBead_num());
                            rank.setText("今日排名：" + mBeadRankEntry.getContent().getRank().getRank());
                        }
                    } else {
                        num[1] = String.valueOf(mBeadRankEntry.getContent().getRank().getBead_num());
                        Rank[1] = String.valueOf(mBeadRankEntry.getContent().getRank().getRank());
                        if (index.equals("2")) {
                            today_me_num.setText("总念佛数：" + mBeadRankEntry.getContent().getRank().getBead_num());
                            rank.setText("总排名：" + mBeadRankEntry.getContent().getRank().getRank());
                        }
                    }
                }
            }
            // Tag 1 is the blessing response from onGoodLuck: the current tab is reloaded, and the
            // other tab's list is cleared so that onClick refetches it on the next switch.
            if (packageParams.getmTag() == 1) {
                loadData();
                if (selectedType().equals("1")) {
                    allList.clear();
                } else {
                    todayList.clear();
                }
            }
        }
    }

    // Clamps the star index into the valid range, falling back to 0
    private int getId(int i) {
        // Any index below 0 or at 14 and above is replaced by 0, so 13 passes through unchanged
        // and 20 becomes 0.
        if (i < 0 || i >= 14) {
            return 0;
        }
        return i;
    }

    /**
     * Sends a blessing to the user of the tapped row, with tag 1, so that onResponse refreshes the
     * ranking afterwards.
     */
    @Override
    public void onGoodLuck(int position) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // The position is taken from the list of the selected tab, because that is the list the
        // adapter is currently showing.
        if (selectedType().equals("1")) {
            param.put("form_uid", todayList.get(position).getUid());
            param.put("id", todayList.get(position).getId());
        } else {
            param.put("form_uid", allList.get(position).getUid());
            param.put("id", allList.get(position).getId());
        }
        param.put("cattype", "10");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless, param, 1), this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_1:
                type = "1";
                text_1.setSelected(true);
                text_2.setSelected(false);
                text_1.setTextColor(getResources().getColor(R.color.white));
                text_2.setTextColor(getResources().getColor(R.color.bead_foot));
                index = "1";
                // An empty or null list means this tab has not been loaded, or was cleared after a
                // blessing, so it is fetched; otherwise the cached list and header figures are
                // shown again without a request.
                if (todayList == null || todayList.size() <= 0) {
                    loadData();
                } else {
                    mTempleBeadAdapter.setCount(this, todayList, "1");
                    today_me_num.setText("今日念佛数：" + num[0]);
                    rank.setText("今日排名：" + Rank[0]);
                }
                break;
            case R.id.text_2:
                type = "2";
                text_1.setSelected(false);
                text_2.setSelected(true);
                text_1.setTextColor(getResources().getColor(R.color.bead_foot));
                text_2.setTextColor(getResources().getColor(R.color.white));
                index = "2";
                if (allList == null || allList.size() <= 0) {
                    loadData();
                } else {
                    mTempleBeadAdapter.setCount(this, allList, "2");
                    today_me_num.setText("总念佛数：" + num[1]);
                    rank.setText("总排名：" + Rank[1]);
                }
                break;
            default:
                break;
        }
    }
}
