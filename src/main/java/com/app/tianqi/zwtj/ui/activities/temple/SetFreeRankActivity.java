/*
 * Shows the user's rank text and avatar above a list of release records, and lets the user send a
 * blessing to any entry. iniView adds a header, attaches an adapter that shares mData, and
 * requests the list with tag 0. A row click posts a blessing request with tag 1. onResponse fills
 * the header and list for tag 0; for tag 1 it requests the list again so the updated records
 * appear.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.models.custom.SetFreeRankEntry;
import com.app.tianqi.zwtj.ui.adapters.SetFreeRankAdapter;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 放生排名
 */

public class SetFreeRankActivity extends BaseTempleActivity implements View.OnClickListener
{

    private ImageView          mHeaderIv;
    private TextView           mContent;
    private int      mWidth = 750;
    /**
     * Handed to the adapter at construction. onResponse refills it in place with clear and addAll
     * rather than replacing it, so the adapter's reference stays current.
     */
    private List<SetFreeRankEntry.ContentBean.FreelistBean> mData;
    private ListView mListview;
    private SetFreeRankAdapter mAdapter;

    @Override
    protected void iniView()
    {
        super.iniView();
        setContentView(R.layout.activity_set_free_rank);

        setTitle("功德禄位");
        mHeaderIv = (ImageView) findViewById(R.id.iv_header);
        mContent = (TextView) findViewById(R.id.tv_content);
        mListview = (ListView) findViewById(R.id.listview);
        // Adds a header view built from 25 dp converted to pixels for this screen's density.
        mListview.addHeaderView(getCommonHeaderView(DipUtil.dip2px(this, 25.0F)));

        mAdapter = new SetFreeRankAdapter(mData, this, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the clicked view's tag as an index into mData; the cast requires the tag
                // to hold an Integer.
                int index = (int) v.getTag();

                SetFreeRankEntry.ContentBean.FreelistBean bean = mData.get(index);

                loadData(bean.getUid(), bean.getId());

            }
        });
        mListview.setAdapter(mAdapter);
        loadData();

    }

    @Override
    protected void iniData()
    {
        super.iniData();
        mWidth = DipUtil.getWindowWidth(this);

        mData = new ArrayList<>();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

    /**
     * Blessing request: cattype "7" plus the entry's uid as form_uid and its id. Tag 1 makes
     * onResponse reload the list once it succeeds.
     */
    private void loadData(String form_uid, String id)
    {
        showLoadDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("cattype", "7");
        param.put("form_uid", form_uid);
        param.put("id", id);

        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBless, param, 1);

        mNetUtil.loadDataPost(packageParams, this);
    }

    /**
     * List request carrying only cattype "7". Tag 0 selects the parsing branch in onResponse.
     */
    private void loadData()
    {
        showLoadDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("cattype", "7");

        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlRandlist, param, 0);

        mNetUtil.loadDataPost(packageParams, this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams)
    {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull());
        // Closes the loading dialog for both tags and for failures too, since it runs before the
        // result is checked.
        hideLoadDialog();

        if (NetHelper.getResultByJson(result) == NetCode.Success)
        {
            if (packageParams.getmTag() == 0)
            {
                SetFreeRankEntry mEntry = JsonUtil.fromJson(result, SetFreeRankEntry.class);

                // If the entry or its content is null, the screen stays as it was.
                if (mEntry != null && mEntry.getContent() != null)
                {
                    // The avatar comes from the saved headicon value, with an empty string when
                    // nothing is saved.
                    ImageLoadUtil.loadCircleImg(this, mUserSharedper.getString("headicon", ""), mHeaderIv);

                    mContent.setText(StrUtil.nullToStr(mEntry.getContent().getRank()));

                    if (mEntry.getContent().getFreelist() != null)
                    {
                        mData.clear();
                        mData.addAll(mEntry.getContent().getFreelist());
                        mAdapter.notifyDataSetChanged();

                        // An empty list hides the ListView and shows the empty view; a non-empty
                        // list does the reverse.
                        if (mData.size() == 0)
                        {
                            showEmptyView();
                            mListview.setVisibility(View.GONE);
                        }
                        else
                        {
                            hideEmptyView();
                            mListview.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
            else if (packageParams.getmTag() == 1)
            {
                //为给好友积德
                loadData();
            }

        }
        else
        {
            // A failure of either request shows the server's description. A failed blessing
            // therefore does not reload the list.
            showShortToast(NetHelper.getDescByJson(result));
        }
    }
}
