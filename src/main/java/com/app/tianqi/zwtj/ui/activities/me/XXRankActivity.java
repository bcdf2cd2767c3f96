/*
 * Shows a ranking list of practice values plus a header card with the current user's own rank.
 * iniView binds the adapter to the list made in iniData and then sends one POST request tagged 0.
 * The network layer calls back onResponse. On success, the returned entries are appended to the
 * shared list and the adapter is refreshed, and if the response includes the user's entry, the
 * header views are filled from it. On failure, the server's description is shown as a toast.
 */
package com.app.tianqi.zwtj.ui.activities.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.XXRankEntry;
import com.app.tianqi.zwtj.ui.adapters.XXRankAdapter;
import com.app.tianqi.zwtj.ui.widgets.ListViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class XXRankActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, which reads the changes after notifyDataSetChanged;
     * reassigning it after iniView would detach the adapter from later data.
     */
    private List<XXRankEntry.ContentBean.RanklistBean> mData;
    private XXRankAdapter mAdapter;

    private ListViewCannotScroll mListView;

    @Override
    protected void iniData() {
        super.iniData();
        setContentView(R.layout.activity_xx_rank);
        setTitle("修行值榜单");
        mData = new ArrayList<>();
    }

    @Override
    protected void iniView() {
        super.iniView();
        mListView = (ListViewCannotScroll) findViewById(R.id.listview);
        // mData must already exist here, which is why it is created in iniData.
        mAdapter = new XXRankAdapter(mData, getApplicationContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The request is sent only after the adapter is attached, so the response always has an
        // adapter to refresh.
        loadData();

    }

    private void loadData() {
        // The request carries no parameters.
        HashMap<String, String> param = new HashMap<String, String>();
        // Tag 0 is the value onResponse checks before parsing a rank list.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlRanklist, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        // The loading dialog is hidden before the state check, so it closes on both success and
        // error.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        int state = NetHelper.getResultByJson(result);
        if (state != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            // Only responses with tag 0 are parsed; any other tag is ignored.
            if (packageParams.getmTag() == 0) {
                XXRankEntry entity = JsonUtil.fromJson(result, XXRankEntry.class);
                if (entity != null && entity.getContent() != null) {
                    // Entries are appended, not replaced, so each successful response adds to
                    // whatever is already listed.
                    mData.addAll(entity.getContent().getRanklist());
                    mAdapter.notifyDataSetChanged();

                    if (entity.getContent().getMyrank() != null) {
                        TextView name = (TextView) findViewById(R.id.tv_name);
                        TextView tv_title = (TextView) findViewById(R.id.tv_title);
                        TextView tv_content = (TextView) findViewById(R.id.tv_content);
                        TextView tv_rank = (TextView) findViewById(R.id.tv_rank);
                        ImageView header = (ImageView) findViewById(R.id.iv_header);
                        ImageView iv_header_frame = (ImageView) findViewById(R.id.iv_header_frame);
                        ImageView star1 = (ImageView) findViewById(R.id.star1);
                        ImageView star2 = (ImageView) findViewById(R.id.star2);

                        XXRankEntry.ContentBean.MyrankBean entry = entity.getContent().getMyrank();
                        name.setText(entry.getName());
                        tv_title.setText(entry.getPractice());
                        tv_content.setText(entry.getOthname());
                        tv_rank.setText("我的排名：" + StrUtil.nullToStr(entry.getRank()));
                        ImageLoadUtil.loadCircleImg(this, entry.getIcon(), header);
                        // Either flag set to "1" shows the frame; nullToStr makes a missing flag
                        // count as not set.
                        if (StrUtil.nullToStr(entry.getAppvip()).equals("1") || StrUtil.nullToStr(entry.getVip()).equals("1")) {
                            iv_header_frame.setVisibility(View.VISIBLE);
                        } else {
                            iv_header_frame.setVisibility(View.GONE);
                        }
                        // The nickname list holds star levels as strings: the first goes to star1
                        // and the second, if present, to star2. An empty list hides both stars.
                        if (entry.getNickname() != null && entry.getNickname().size() != 0) {
                            String starLevel = (String) entry.getNickname().get(0);
                            // Levels are 1-based, so level "3" gives 3 - 1 = 2 and image
                            // StarTxtIds[2], while level "0" gives -1, which getId clamps to index
                            // 0.
                            int starId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(starLevel) - 1)];
                            star1.setImageResource(starId);
                            if (entry.getNickname().size() > 1) {
                                starLevel = (String) entry.getNickname().get(1);
                                starId = Config.Common.StarTxtIds[getId(StrUtil.nullToInt(starLevel) - 1)];
                                star2.setImageResource(starId);
                                star2.setVisibility(View.VISIBLE);
                            } else {
                                star2.setVisibility(View.GONE);
                            }
                            star1.setVisibility(View.VISIBLE);
                        } else {
                            star1.setVisibility(View.GONE);
                            star2.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }

    // Falls back to the first star image for out-of-range levels
    private int getId(int i) {
        // Valid indices are 0 to 13, meaning levels 1 to 14; for example, level 15 gives 14 and
        // falls back to index 0.
        if (i < 0 || i >= 14) {
            return 0;
        } else {
            return i;
        }
    }
}
