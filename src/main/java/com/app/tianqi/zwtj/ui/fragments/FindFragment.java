/*
 * Builds a discovery screen from one POST request: a pull-to-refresh list whose header holds a
 * nested list of shop banners, and whose body shows calculate items paired into rows. onCreateView
 * wires up the views and click handling. onActivityCreated and every pull-down call loadData.
 * onResponse parses the reply into mShopList and mMyFindEntryList and pushes both into their
 * adapters. Taps on a banner or on an image in a row branch on the item's cattype string to open a
 * native screen or a web page; one banner type and every image tap require a login first.
 */
package com.app.tianqi.zwtj.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.components.json.JsonUtil;
import com.app.tianqi.zwtj.components.net.NetHelper;
import com.app.tianqi.zwtj.components.net.NetCode;
import com.app.tianqi.zwtj.components.net.NetPackageParams;
import com.app.tianqi.zwtj.core.Config;
import com.app.tianqi.zwtj.core.base.BaseV4Fragment;
import com.app.tianqi.zwtj.models.FindIndexEntry;
import com.app.tianqi.zwtj.models.MyChildFindBean;
import com.app.tianqi.zwtj.models.MyFindEntry;
import com.app.tianqi.zwtj.ui.activities.common.WebviewActivity;
import com.app.tianqi.zwtj.ui.activities.find.ActiveListActivity;
import com.app.tianqi.zwtj.ui.activities.find.LuckShopActivity;
import com.app.tianqi.zwtj.ui.activities.temple.LoveTreeActivity;
import com.app.tianqi.zwtj.ui.adapters.FindAdapter;
import com.app.tianqi.zwtj.ui.adapters.FindHeadAdapter;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.OnDownUpListener;
import com.app.tianqi.zwtj.ui.widgets.pulltorefresh.PullToRefreshHelper;
import com.app.tianqi.zwtj.utils.DipUtil;
import com.app.tianqi.zwtj.utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description 发现页面
 */
public class FindFragment extends BaseV4Fragment implements FindAdapter.AppsFindListener {
    /**
     * Outer list; headView is its header, and its body rows come from mFindAdapter.
     */
    private ListView listview;

    /**
     * Banner list inside headView; its height is set by hand in onResponse so every shop row fits.
     */
    private ListView topListView;

    private FindAdapter mFindAdapter;

    private FindHeadAdapter mFindHeadAdapter;

    /**
     * Rows for the outer list, each holding up to two calculate items; this same list object is
     * handed to mFindAdapter and is cleared and refilled on each successful response.
     */
    private List<MyFindEntry> mMyFindEntryList=new ArrayList<>();

    /**
     * Shop banners; replaced by the list parsed from each response, so banner clicks read the
     * latest data.
     */
    private List<FindIndexEntry.ContentBean.ShopBean> mShopList=new ArrayList<>();

    private View headView;

    /**
     * Last parsed reply; onResponse reads both its shop and calculate sections.
     */
    private FindIndexEntry mFindIndexEntry;

    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshHelper mPullToRefreshHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_layout, null);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has called initView and created
        // mPullToRefreshHelper, which onResponse uses.
        loadData();
    }

    private void initView(View view){
        headView=LayoutInflater.from(getActivity()).inflate(R.layout.find_header_view,null);
        topListView=(ListView)headView.findViewById(R.id.topListView);
        listview=(ListView)view.findViewById(R.id.listview);
        // Added before setAdapter, which older Android versions require for header views.
        listview.addHeaderView(headView);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        // A pull-down reruns the full request; a pull-up does nothing, since load-more is switched
        // off just below and this page has no paging.
        mPullToRefreshHelper = new PullToRefreshHelper(mPtrFrame, new OnDownUpListener() {
            @Override
            public void onDown() {
                loadData();
            }

            @Override
            public void onUp() {
            }
        });
        mPullToRefreshHelper.setMore(false);
        // Lets the pull-to-refresh header track its last update time against this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPullToRefreshHelper.showMore(false);
        mFindAdapter = new FindAdapter(getActivity(), mMyFindEntryList);
        listview.setAdapter(mFindAdapter);
        // Image taps inside a row come back to onImageClick.
        mFindAdapter.setAppsFindListener(this);
        mFindHeadAdapter=new FindHeadAdapter(getActivity(),mShopList);
        topListView.setAdapter(mFindHeadAdapter);
    }
    private void initListener(){
        // topListView has no header, so position indexes mShopList directly. Cattype 9 needs a
        // login and opens LoveTreeActivity; 10, 11, 12 and 17 open LuckShopActivity with the
        // cattype as the "type" extra; 20 opens ActiveListActivity the same way; any other value
        // is ignored.
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mShopList.get(position).getCattype().equals("9")){
                    if(isLogin()){
                        Intent intent=new Intent(getActivity(),LoveTreeActivity.class);
                        startActivity(intent);
                    }else{
                        showLoginDialog();
                    }
                }else if(mShopList.get(position).getCattype().equals("10")){
                    Intent intent=new Intent(getActivity(),LuckShopActivity.class);
                    intent.putExtra("type",mShopList.get(position).getCattype());
                    startActivity(intent);
                } else if(mShopList.get(position).getCattype().equals("11")){
                    Intent intent=new Intent(getActivity(),LuckShopActivity.class);
                    intent.putExtra("type",mShopList.get(position).getCattype());
                    startActivity(intent);
                } else if(mShopList.get(position).getCattype().equals("12")){
                    Intent intent=new Intent(getActivity(),LuckShopActivity.class);
                    intent.putExtra("type",mShopList.get(position).getCattype());
                    startActivity(intent);
                } else if(mShopList.get(position).getCattype().equals("17")){
                    Intent intent=new Intent(getActivity(),LuckShopActivity.class);
                    intent.putExtra("type",mShopList.get(position).getCattype());
                    startActivity(intent);
                } else if(mShopList.get(position).getCattype().equals("20")){
                    Intent intent=new Intent(getActivity(),ActiveListActivity.class);
                    intent.putExtra("type",mShopList.get(position).getCattype());
                    startActivity(intent);
                }

            }
        });

    }
    private void loadData(){
        // The dialog is closed in onResponse.
        showLoadDialog();
        HashMap<String, String> params = new HashMap<>();
        // Tag 0 is what onResponse checks to recognise this reply; the request carries no
        // parameters.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlFindlist, params, 0), this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // The dialog and the pull indicator are closed before the result is checked, so a failed
        // request also ends the refresh.
        hideLoadDialog();
        LogUtil.e(packageParams.getUrlFull());
        mPullToRefreshHelper.refreshComplete();
        // A non-success code shows the server's description as a toast and leaves both lists
        // unchanged.
        if (NetHelper.getResultByJson(result) != NetCode.Success) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                mFindIndexEntry=JsonUtil.fromJson(result,FindIndexEntry.class);
                mShopList=mFindIndexEntry.getContent().getShop();
                // Banner height keeps a 702:300 ratio against the screen width minus 24dp.
                // Example: on a 1080px screen where dip2px maps 24dp to 72px, (1080 - 72) * 300 /
                // 702 = 430 after integer division.
                int height=(DipUtil.getWindowWidth(getActivity())-DipUtil.dip2px(getActivity(),24))*300/702;
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)topListView.getLayoutParams();
                // The nested list is made tall enough to show every row at once, each row taking
                // its banner height plus 12dp; continuing the example, 36px + 430px gives 466px
                // per row, so three shops give 1398px.
                params.height=(DipUtil.dip2px(getActivity(),12)+height)*mShopList.size();
                params.width=DipUtil.getWindowWidth(getActivity());
                params.rightMargin=DipUtil.dip2px(getActivity(),12);
                topListView.setLayoutParams(params);
                // The adapter was built with the earlier mShopList object, so the new list reaches
                // it only through setCount.
                mFindHeadAdapter.setCount(getActivity(), mShopList);
                // Cleared first so that a pull-down refresh rebuilds the rows instead of appending
                // to them.
                mMyFindEntryList.clear();
                List<MyChildFindBean> mList = null;
                MyFindEntry myFindEntry = null;
                // group the items two per row
                for (int i = 0; i < mFindIndexEntry.getContent().getCalculate().size(); i++) {
                    // Each even index starts a new row and a new mList. The row is added to
                    // mMyFindEntryList at once, and the following odd item is appended to that
                    // same mList. Five items give rows at i = 0, 2 and 4, the last holding one
                    // item; an empty section gives no rows.
                    if (i % 2 == 0) {
                        myFindEntry = new MyFindEntry();
                        mList = new ArrayList<>();
                    }
                    // Copies the display and routing fields from the parsed item into the row
                    // model.
                    MyChildFindBean mMyChildFindBean=new MyChildFindBean();
                    mMyChildFindBean.setDesc(mFindIndexEntry.getContent().getCalculate().get(i).getDesc());
                    mMyChildFindBean.setImg_url(mFindIndexEntry.getContent().getCalculate().get(i).getImg_url());
                    mMyChildFindBean.setName(mFindIndexEntry.getContent().getCalculate().get(i).getName());
                    mMyChildFindBean.setType(mFindIndexEntry.getContent().getCalculate().get(i).getType());
                    mMyChildFindBean.setCattype(mFindIndexEntry.getContent().getCalculate().get(i).getCattype());
                    mMyChildFindBean.setTarget_url(mFindIndexEntry.getContent().getCalculate().get(i).getTarget_url());
                    mList.add(mMyChildFindBean);
                    if(i % 2 == 0){
                        myFindEntry.setList(mList);
                        mMyFindEntryList.add(myFindEntry);
                    }
                }
                mFindAdapter.setCount(getActivity(), mMyFindEntryList);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onImageClick(int position,String tag) {
        if(isLogin()){
            int index=Integer.valueOf(tag);
            // Cattypes 13/14, 1/2 and 17/18 all open WebviewActivity with the item name as the
            // title. The URL is HttpH5Root plus the item's target_url, with uid, sessionid and
            // type as query values. Only 1 and 2 also pass a rightTitle of 分享 (share). Other
            // cattypes do nothing.
            if(mMyFindEntryList.get(position).getList().get(index).getCattype().equals("13")||mMyFindEntryList.get(position).getList().get(index).getCattype().equals("14")){
                String webUrl=mMyFindEntryList.get(position).getList().get(index).getTarget_url();
                Intent intent=new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title",mMyFindEntryList.get(position).getList().get(index).getName());
                intent.putExtra("type",mMyFindEntryList.get(position).getList().get(index).getCattype());
                intent.putExtra("url",Config.App.HttpH5Root+webUrl+"?uid="+mUserSharedper.getUid()+"&sessionid="+mUserSharedper.getSessionId()+"&type="+mMyFindEntryList.get(position).getList().get(index).getCattype());
                startActivity(intent);
            }else if(mMyFindEntryList.get(position).getList().get(index).getCattype().equals("1")||mMyFindEntryList.get(position).getList().get(index).getCattype().equals("2")) {
                String webUrl=mMyFindEntryList.get(position).getList().get(index).getTarget_url();
                Intent intent=new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title",mMyFindEntryList.get(position).getList().get(index).getName());
                intent.putExtra("type",mMyFindEntryList.get(position).getList().get(index).getCattype());
                intent.putExtra("rightTitle","分享");
                intent.putExtra("url",Config.App.HttpH5Root+webUrl+"?uid="+mUserSharedper.getUid()+"&sessionid="+mUserSharedper.getSessionId()+"&type="+mMyFindEntryList.get(position).getList().get(index).getCattype());
                startActivity(intent);
            }else if(mMyFindEntryList.get(position).getList().get(index).getCattype().equals("17")||mMyFindEntryList.get(position).getList().get(index).getCattype().equals("18")) {
                String webUrl=mMyFindEntryList.get(position).getList().get(index).getTarget_url();
                Intent intent=new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title",mMyFindEntryList.get(position).getList().get(index).getName());
                intent.putExtra("type",mMyFindEntryList.get(position).getList().get(index).getCattype());
                intent.putExtra("url",Config.App.HttpH5Root+webUrl+"?uid="+mUserSharedper.getUid()+"&sessionid="+mUserSharedper.getSessionId()+"&type="+mMyFindEntryList.get(position).getList().get(index).getCattype());
                startActivity(intent);
            }
        }else {
            showLoginDialog();
        }
    }
}
