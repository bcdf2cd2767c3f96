/*
 * Shows a grid of bead items fetched from the server and opens a detail screen for the tapped one.
 * onCreate makes the title bar's right-hand text a link to a web page, attaches an inner adapter
 * to the grid, then posts a request tagged 0. The base class passes the reply to onResponse, which
 * replaces the shared mList and tells the adapter to redraw. Because the adapter reads mList on
 * every call, swapping the field is enough for the grid to pick up the new data.
 */
package com.app.tianqi.zwtj.ui.activities.temple;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.image.ImageLoadUtil;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseActivity;
import com.app.tianqi.zwtj.models.ReadBeadEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.dialogs.ShareDialog;
import com.app.tianqi.zwtj.ui.widgets.GridViewCannotScroll;
import com.app.tianqi.zwtj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReadBeadActivity extends BaseActivity implements View.OnClickListener {
    private ImageView music_iv,share;
    private GridViewCannotScroll bead_gridview;
    private MyReadBeadAdapter mMyReadBeadAdapter;
    /**
     * Starts empty, so the adapter reports zero items until the reply arrives. onResponse replaces
     * this list rather than filling it.
     */
    private List<ReadBeadEntry.ContentBean> mList=new ArrayList<>();
    private ReadBeadEntry readBeadEntry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_bead_layout);
        setTitle("念佛");
        // The right-hand title text is made visible and routed to onClick, whose tv_title_right1
        // case opens the web page.
        mTitleHelper.getmRightTv1().setVisibility(View.VISIBLE);
        mTitleHelper.getmRightTv1().setText("功德说明");
        mTitleHelper.getmRightTv1().setOnClickListener(this);
        initView();
        initListener();
        // Runs after initView, so the adapter already exists before any reply can call
        // notifyDataSetChanged.
        loadData();
    }
    private void initView() {
        music_iv=findViewById(R.id.music_iv);
        bead_gridview=findViewById(R.id.bead_gridview);
        share=findViewById(R.id.share);

        mMyReadBeadAdapter=new MyReadBeadAdapter();
        bead_gridview.setAdapter(mMyReadBeadAdapter);
    }

    private void initListener() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog share=new ShareDialog(ReadBeadActivity.this);
                // A new dialog is built on every tap and given the fixed code "13" through
                // setCommonDataShow.
                share.setCommonDataShow("13");
            }
        });
    }


    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<>();
        // Sends an empty parameter map with tag 0. onResponse acts only on tag 0, so the two must
        // match.
        NetPackageParams packageParams = new NetPackageParams(Config.Url.UrlBead, param, 0);
        mNetUtil.loadDataPost(packageParams, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        // A non-success result shows the server's description as a toast and leaves the current
        // grid unchanged.
        if (NetHelper.getResultByJson(result) == NetCode.Success) {
            if (packageParams.getmTag() == 0) {
                readBeadEntry= JsonUtil.fromJson(result,ReadBeadEntry.class);
                // Points mList at the parsed content. The adapter sees it because it reads the
                // outer field on each call instead of keeping its own copy.
                mList=readBeadEntry.getContent();
                mMyReadBeadAdapter.notifyDataSetChanged();
            }
        } else {
            showShortToast(NetHelper.getDescByJson(result));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_right1:
                Intent intent2=new Intent(this,WebviewActivity.class);
                intent2.putExtra("title","功德说明");
                intent2.putExtra("url",Config.Url.UrlH5Desnianzhu);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Inner class, so every count, item and view lookup goes through the activity's current mList.
     * Item ids are simply the positions.
     */
    class MyReadBeadAdapter extends BaseAdapter {
        private ImageView bead_image;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item view on every call; convertView is not reused.
            View view= LayoutInflater.from(ReadBeadActivity.this).inflate(R.layout.adapter_read_bead_layout,null);
            bead_image=view.findViewById(R.id.bead_image);
            ImageLoadUtil.loadImg(ReadBeadActivity.this,mList.get(position).getImg_url(),bead_image);

            // The final position is captured so the click reads the same entry. The detail screen
            // receives that entry's name and id as extras.
            bead_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ReadBeadActivity.this,BeadDetailActivity.class);
                    intent.putExtra("name",mList.get(position).getName());
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);

                }
            });
            return view;
        }
    }
}
