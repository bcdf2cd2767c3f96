/*
 * Shows a ranking screen for one temple category. It posts the category from the launching intent
 * to a rank-list URL, then fills a list, a top-entry header and the user's own rank panel from the
 * parsed TempleRankEntry. Every request goes through mNetUtil with a tag, and onResponse branches
 * on that tag. Tag 0 renders the screen; tag 1 (a bless request, from the header button or from a
 * list row through the adapter callback) and tag 2 (a receive request) each load the list again on
 * success. The last parsed entry stays in mTempleRankEntry, which the header button reads for its
 * ids.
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
import com.app.tianqi.zwtj.models.TempleRankEntry;
import com.app.tianqi.zwtj.ui.adapters.TempleRankAdapter;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TempleRankActivity extends BaseTempleActivity implements TempleRankAdapter.AppsTempleRankListener {

    private ListView rank_listView;
    private TempleRankAdapter mTempleRankAdapter;
    private ImageView first_incense_head;
    private TextView first_incense_name;
    private TextView first_incense_content;
    private TextView first_good_luck;
    private ImageView my_incense_head;
    private TextView my_total_time;
    private TextView my_rank;
    /**
     * Rank badges for the top three rows; index i is given to row i.
     */
    private int[] mDrawables = new int[]{R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3};
    /**
     * Starts empty so the adapter has a list before the first response; each tag 0 response
     * replaces it with the server list.
     */
    private List<TempleRankEntry.ContentBean.RandlistBean> mList = new ArrayList<>();
    private TextView no_up_incense_text;
    private RelativeLayout left_line;
    private TextView rank_item_icon_text;
    private ImageView star1, star2;
    /**
     * Category sent as "cattype" with every request; initView reads it from the "type" intent
     * extra.
     */
    private String type;
    private TextView receive_text;
    private TempleRankEntry mTempleRankEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_layout);
        // Assigned before loadData, so it is set before any response can reach showEmptyView.
        mEmpty = findViewById(R.id.empty_view);
        // initView runs first because initListener attaches to the views it finds and loadData
        // sends the type it reads.
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        setTitle("排行榜");
        // If the extra is absent, type is null and that null is put into each request's cattype.
        type = getIntent().getStringExtra("type");
        rank_listView = (ListView) findViewById(R.id.rank_listView);
        mTempleRankAdapter = new TempleRankAdapter(this, mList);
        rank_listView.setAdapter(mTempleRankAdapter);
        mTempleRankAdapter.setAppsTempleRankListener(this);
        first_incense_head = (ImageView) findViewById(R.id.first_incense_head);
        first_incense_name = (TextView) findViewById(R.id.first_incense_name);
        first_incense_content = (TextView) findViewById(R.id.first_incense_content);
        first_good_luck = (TextView) findViewById(R.id.first_good_luck);
        my_incense_head = (ImageView) findViewById(R.id.my_incense_head);
        my_total_time = (TextView) findViewById(R.id.my_total_time);
        my_rank = (TextView) findViewById(R.id.my_rank);
        no_up_incense_text = (TextView) findViewById(R.id.no_up_incense_text);
        left_line = (RelativeLayout) findViewById(R.id.left_line);
        rank_item_icon_text = (TextView) findViewById(R.id.rank_item_icon_text);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        receive_text = (TextView) findViewById(R.id.receive_text);
    }

    private void initListener() {
        first_good_luck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog();
                HashMap<String, String> param = new HashMap<>();
                // The header button takes uid and id from the top record of the last parsed entry,
                // so it relies on a tag 0 response having set mTempleRankEntry.
                param.put("form_uid", mTempleRankEntry.getContent().getRandone().getUid());
                param.put("id", mTempleRankEntry.getContent().getRandone().getId());
                param.put("cattype", type);
                // Tag 1 marks a bless request; on success onResponse loads the list again.
                mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless, param, 1), TempleRankActivity.this);
            }
        });

        receive_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReceiver();
            }
        });
    }

    /**
     * Posts a receive request tagged 2; on success onResponse shows a toast, hides the receive
     * button and reloads.
     */
    private void postReceiver() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cattype", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlReceiver, param, 2), TempleRankActivity.this);
    }

    /**
     * Tag 0 request; its response rebuilds the whole screen.
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cattype", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlRandlist, param, 0), TempleRankActivity.this);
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
        // A non-success code only shows the server's description; no tag branch runs, so nothing
        // is reloaded.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mTempleRankEntry = JsonUtil.fromJson(result, TempleRankEntry.class);
                if (mTempleRankEntry.getContent().getRandlist() != null) {
                    // is_get "0" and "1" both hide the receive button and "2" shows it; any other
                    // value leaves its visibility as it was.
                    if (mTempleRankEntry.getContent().getIs_get().equals("0")) {
                        receive_text.setVisibility(View.GONE);
                    } else if (mTempleRankEntry.getContent().getIs_get().equals("1")) {
                        receive_text.setVisibility(View.GONE);
                    } else if (mTempleRankEntry.getContent().getIs_get().equals("2")) {
                        receive_text.setVisibility(View.VISIBLE);
                    }
                    // mList is replaced, not refilled, so onGoodLuck indexes into this new list.
                    mList = mTempleRankEntry.getContent().getRandlist();
                    // Only the first min(size, 3) rows get a badge; with two rows, i runs over 0
                    // and 1 and takes icon_1 and icon_2, so no index past mDrawables is read.
                    if (mList.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            mList.get(i).setRankicon(mDrawables[i]);
                        }
                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setRankicon(mDrawables[i]);
                        }
                    }
                    mTempleRankAdapter.setCount(this, mList);
                    // An empty list shows the empty view and hides the ListView; a null list skips
                    // this whole block and leaves both as they were.
                    if (mList.size() == 0) {
                        showEmptyView();
                        rank_listView.setVisibility(View.GONE);
                    } else {
                        hideEmptyView();
                        rank_listView.setVisibility(View.VISIBLE);
                    }
                }

                // is_incense "1" shows the top-entry line and bless button and hides the
                // no-incense text; any other value does the reverse. The isbless check below can
                // then disable the button just shown.
                if (mTempleRankEntry.getContent().getIs_incense().equals("1")) {
                    no_up_incense_text.setVisibility(View.GONE);
                    left_line.setVisibility(View.VISIBLE);
                    first_good_luck.setVisibility(View.VISIBLE);
                } else {
                    no_up_incense_text.setVisibility(View.VISIBLE);
                    left_line.setVisibility(View.GONE);
                    first_good_luck.setVisibility(View.GONE);
                }

                if (mTempleRankEntry.getContent().getRandone() != null) {
                    if (mTempleRankEntry.getContent().getRandone().getRank() != null) {
                        rank_item_icon_text.setText(mTempleRankEntry.getContent().getRandone().getRank());
                    }
                    // A null or empty isbless keeps the button's background and enabled state from
                    // the previous response.
                    if (mTempleRankEntry.getContent().getRandone().getIsbless() != null && !mTempleRankEntry.getContent().getRandone().getIsbless().equals("")) {
                        if (mTempleRankEntry.getContent().getRandone().getIsbless().equals("1")) {
                            first_good_luck.setBackgroundResource(R.drawable.button1_sel);
                            first_good_luck.setEnabled(false);
                        } else {
                            first_good_luck.setBackgroundResource(R.drawable.button1);
                            first_good_luck.setEnabled(true);
                        }
                    }
                    if (mTempleRankEntry.getContent().getRandone().getHeadicon() != null) {
                        ImageLoadUtil.loadCircleImg(this, mTempleRankEntry.getContent().getRandone().getHeadicon(), first_incense_head);
                    }
                    if (mTempleRankEntry.getContent().getRandone().getUsername() != null) {
                        first_incense_name.setText(mTempleRankEntry.getContent().getRandone().getUsername());
                    }
                    first_incense_content.setText("今日头香修行值+" + mTempleRankEntry.getContent().getRandone().getBurn_date());
                    // Up to two nickname entries pick star images; entries after the second are
                    // ignored.
                    if (mTempleRankEntry.getContent().getRandone().getNickname() != null && mTempleRankEntry.getContent().getRandone().getNickname().size() > 0) {
                        String nick = (String) mTempleRankEntry.getContent().getRandone().getNickname().get(0);
                        // The entry goes through StrUtil.nullToInt, is reduced by one and clamped
                        // by getId: if nullToInt gives 3 the index is 2, while 0 gives -1 and 15
                        // gives 14, and getId maps both to 0.
                        int id = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick) - 1)];
                        star1.setVisibility(View.VISIBLE);
                        star1.setImageResource(id);
                        if (mTempleRankEntry.getContent().getRandone().getNickname().size() > 1) {
                            star2.setVisibility(View.VISIBLE);
                            String nick1 = (String) mTempleRankEntry.getContent().getRandone().getNickname().get(1);
                            id = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(nick1) - 1)];
                            star2.setImageResource(id);
                        } else {
                            // With one nickname the second star is hidden so a star from an
                            // earlier response does not stay on screen.
                            star2.setVisibility(View.GONE);
                        }
                    } else {
                        star1.setVisibility(View.GONE);
                        star2.setVisibility(View.GONE);
                    }
                }
                if (mTempleRankEntry.getContent().getRank() != null) {
                    // A null or empty headicon falls back to the "headicon" string in
                    // mUserSharedper, whose default is an empty string.
                    if (mTempleRankEntry.getContent().getRank().getHeadicon() != null && !mTempleRankEntry.getContent().getRank().getHeadicon().equals("")) {
                        ImageLoadUtil.loadCircleImg(this, mTempleRankEntry.getContent().getRank().getHeadicon(), my_incense_head);
                    } else {
                        String head_icon = mUserSharedper.getString("headicon", "");
                        ImageLoadUtil.loadCircleImg(this, head_icon, my_incense_head);
                    }
                    if (mTempleRankEntry.getContent().getRank().getBurn_data() != null) {
                        my_total_time.setText("拜佛总时间" + mTempleRankEntry.getContent().getRank().getBurn_data());
                    }
                    if (mTempleRankEntry.getContent().getRank().getRank() != null) {
                        // The number reads as today's rank for is_get "0" or "1" and as last
                        // month's rank for "2"; other values leave my_rank unchanged.
                        if (mTempleRankEntry.getContent().getIs_get().equals("0")) {
                            my_rank.setText("今日排名第" + mTempleRankEntry.getContent().getRank().getRank() + "名");
                        } else if (mTempleRankEntry.getContent().getIs_get().equals("1")) {
                            my_rank.setText("今日排名第" + mTempleRankEntry.getContent().getRank().getRank() + "名");
                        } else if (mTempleRankEntry.getContent().getIs_get().equals("2")) {
                            my_rank.setText("上月排名第" + mTempleRankEntry.getContent().getRank().getRank() + "名");
                        }
                    }
                }
            }
            // These are separate checks after the tag 0 block, so a tag 0 response reaches neither
            // reload and the reloads do not repeat themselves.
            if (packageParams.getmTag() == 1) {
                loadData();
            }
            if (packageParams.getmTag() == 2) {
                showShortToast("领取成功");
                receive_text.setVisibility(View.GONE);
                loadData();
            }
        }
    }

    @Override
    public void onGoodLuck(int position) {
        // Called by the adapter for a list row; it sends the same bless request as the header
        // button but takes uid and id from mList at position, so position must lie within the
        // current list.
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("form_uid", mList.get(position).getUid());
        param.put("id", mList.get(position).getId());
        param.put("cattype", type);
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless, param, 1), TempleRankActivity.this);
    }

    /**
     * Clamps a star index to 0 through 13; anything outside, negatives included, becomes 0. For
     * example, 5 stays 5 and 14 becomes 0.
     */
    private int getId(int t) {
        if (t >= 0 && t < 14) {
            return t;
        }
        return 0;
    }
}
