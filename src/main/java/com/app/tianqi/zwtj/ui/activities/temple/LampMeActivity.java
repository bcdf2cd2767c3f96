/*
 * Lists the lamps returned by the my-light endpoint, under the title 我的灯, in a ListView with a 25
 * dp header. The adapter is built over mData, which iniData creates empty. Each successful tag-0
 * response swaps new content into that same object and refreshes the list, switching to the empty
 * view when nothing comes back.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.view.View;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.LampRankEntry;
import com.app.tianqi.zwtj.ui.adapters.LampMeAdapter;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class LampMeActivity extends BaseTempleActivity implements View.OnClickListener {


    private LampMeAdapter mAdapter;
    private LampRankEntry mData;
    private int mWidth = 750;
    private ListView mListview;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_lamp_rank);
        setTitle("我的灯");
        mListview = (ListView) findViewById(R.id.listview);
        mListview.addHeaderView(getCommonHeaderView(DipUtil.dip2px(this,25)));
        mAdapter = new LampMeAdapter(mData, this);
        mListview.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void iniData() {
        super.iniData();
        mWidth = DipUtil.getWindowWidth(this);
        mData=new LampRankEntry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Tag 0 marks this as the list request for onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlMylight, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        hideLoadDialog();
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        }
        else if (packageParams.getmTag() == 0) {
            LampRankEntry mEntry = JsonUtil.fromJson(result, LampRankEntry.class);
            // A null entry or null content leaves the current list and empty view as they are.
            if (mEntry != null && mEntry.getContent()!=null) {
                mData.setContent(mEntry.getContent());
                mAdapter.notifyDataSetChanged();

                // An empty list swaps the ListView for the empty view, and any items bring the
                // list back.
                if (mData.getContent().size() == 0) {
                    showEmptyView();
                    mListview.setVisibility(View.GONE);
                } else {
                    hideEmptyView();
                    mListview.setVisibility(View.VISIBLE);
                }
            }
        }else if(packageParams.getmTag()==1){
            // A tag-1 answer causes a full reload so the list reflects the change.
            loadData();
        }
    }
}
