/*
 * Shows the lamp ranking under the title 排行榜 and lets the user bless any row. Rows come from the
 * rank-list request (tag 0) into mData, which the adapter was built over. A row click posts a
 * blessing (tag 1) for that row's lamp. A successful blessing triggers a full reload of the
 * ranking rather than a local change to the row.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.LampRankEntry;
import com.app.tianqi.zwtj.ui.adapters.LampRankAdapter;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class LampRankActivity extends BaseTempleActivity implements View.OnClickListener {


    private LampRankAdapter mAdapter;
    /**
     * Shared with the adapter; its content is replaced on each successful list load.
     */
    private LampRankEntry mData;
    private int mWidth = 750;
    private TextView mContent;
    private ListView mListview;
    private ImageView mHeaderIv;

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_lamp_rank);
        setTitle("排行榜");
        mHeaderIv=(ImageView)findViewById(R.id.iv_header);
        mContent = (TextView) findViewById(R.id.tv_content);
        mListview = (ListView) findViewById(R.id.listview);
        mListview.addHeaderView(getCommonHeaderView(DipUtil.dip2px(this,25)));
        mAdapter = new LampRankAdapter(mData, this,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Row views carry their list position as the plain view tag, which indexes into
                // mData's content.
                int index=(int)v.getTag();
               LampRankEntry.ContentBean bean= mData.getContent().get(index);
               // Blesses using the uid and id of that row in the currently loaded content.
               loadData(bean.getUid(),bean.getId());
            }
        });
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
    private void loadData(String form_uid,String id) {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Sends the same cattype value 6 as the list request below.
        param.put("cattype","6");
        param.put("form_uid",form_uid);
        param.put("id",id);
        // Tag 1 lets onResponse tell a blessing answer from a list answer.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlBless, param, 1), this);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("cattype","6");
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlRandlist, param, 0), this);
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
            // Nothing changes when the entry or its content is null.
            if (mEntry != null && mEntry.getContent()!=null) {
                mData.setContent(mEntry.getContent());
                mAdapter.notifyDataSetChanged();

                // An empty ranking swaps the ListView for the empty view, and any rows bring the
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
            // After a successful blessing the whole ranking is fetched again, so counts and order
            // come from the server.
            loadData();
        }
    }
}
